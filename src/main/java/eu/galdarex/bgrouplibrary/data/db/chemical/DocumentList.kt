/*
 * Wraps a nullable, mutable list of Document entries under one data property.
 */
package eu.galdarex.bgrouplibrary.data.db.chemical

data class DocumentList(
    var data: List<Document>?
)
