/*
 * Holds a single nullable document URL that can be changed after construction.
 */
package eu.galdarex.bgrouplibrary.data.db.chemical

data class Document(
    var url: String?
)
