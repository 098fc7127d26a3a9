/*
 * Bundles the nullable MIME type, real file name and file strings for one document.
 */
package eu.galdarex.bgrouplibrary.data.chemical

data class DownloadDocument (
	val mimeType: String?,
	val realFileName: String?,
	val file: String?
)
