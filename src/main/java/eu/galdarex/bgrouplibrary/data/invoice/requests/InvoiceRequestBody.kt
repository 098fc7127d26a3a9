/*
 * Only endDate and departmentUID are required; the start date, number and type filters default to
 * null.
 */
package eu.galdarex.bgrouplibrary.data.invoice.requests

data class InvoiceRequestBody(
    val startDate: Long? = null,
    val endDate: Long,
    val invoiceOrOrderNumber: String? = null,
    val departmentUID: String,
    val invoiceType: String? = null
)
