package eu.galdarex.bgrouplibrary.data.query

/**
 * Changes one bookmark entry's quantity or material.
 */
class QueryChangeBookmarkEntry {
    var entryId: String? = null
    var materialId: String? = null
    var quantity: String? = null
}
