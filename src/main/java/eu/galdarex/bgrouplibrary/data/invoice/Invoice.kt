/*
 * Holds one invoice's display fields: document type, order and invoice numbers, formatted dates
 * and amount, and file kind.
 */
package eu.galdarex.bgrouplibrary.data.invoice

data class Invoice(
    val documentTypeDisplay: String?,
    val orderNumber: String?,
    val orderDateFormatted: String?,
    val invoiceDateFormatted: String?,
    val invoiceNumber: String?,
    val invoiceAmountFormatted: String?,
    val contentType: InvoiceContentType?,
)
