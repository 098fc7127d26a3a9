package eu.galdarex.bgrouplibrary.data.bookmarks.query

/**
 * Creates a bookmark list, or renames one when code names the list.
 */
data class CreateBookmarkQuery(
        val name: String?,
        val materialId: String?,
        val articleId: String?,
        val code: String?,
        val quantity: Int?
)
