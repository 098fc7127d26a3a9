/*
 * Pairs a MIME type with invoice file content held as a string.
 */
package eu.galdarex.bgrouplibrary.data.invoice

data class InvoiceFile(
    val mimeType: String,
    val file: String
)
