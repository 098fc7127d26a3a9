/*
 * A list row keyed by the bookmark's id. Two rows are the same item when their `Bookmark` values
 * are equal.
 */
package app.bookmark

import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark
import app.list.ListItem

class BookmarkItem (@JvmField val bookmark : Bookmark) : ListItem(bookmark.id) {
    override fun isSameItem(other: ListItem): Boolean = other is BookmarkItem && bookmark == other.bookmark
}
