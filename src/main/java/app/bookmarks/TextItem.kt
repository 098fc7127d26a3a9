package app.bookmarks

import app.list.ListItem

/**
 * The text itself is the id, so equal texts count as identical content.
 */
class TextItem(text: String) : ListItem(text) {
    override fun isSameItem(other: ListItem): Boolean {
        return other is TextItem && id == other.id
    }
}
