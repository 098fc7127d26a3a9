/*
 * Picks an invoice file kind and its file extension from a MIME type.
 */
package eu.galdarex.bgrouplibrary.data.invoice

enum class InvoiceContentType(val suffix: String) {
    PDF(".pdf"),
    XML(".xml"),
    ZIP(".zip");

    companion object{
        fun fromMimeType(mimeType: String?): InvoiceContentType {
            return when {
                // Only the ending is checked; null or any other ending falls back to PDF.
                mimeType?.endsWith("xml") == true -> XML
                mimeType?.endsWith("zip") == true -> ZIP
                else -> PDF
            }
        }
    }
}
