/*
 * Holds only an invoice's number, formatted date and formatted amount, a subset of the Invoice
 * fields.
 */
package eu.galdarex.bgrouplibrary.data.invoice

data class InvoiceTileData(
    val invoiceNumber: String?,
    val invoiceDateFormatted: String?,
    val invoiceAmountFormatted: String?
)
