/*
 * Holds one invoice position and its quantity; the invoice number may be null.
 */
package eu.galdarex.bgrouplibrary.data.aftersales

data class AfterSalesArticle(
    val invoiceNumber: String?,
    val position: Int,
    val quantity: Int
)
