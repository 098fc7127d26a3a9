/*
 * List item for a plain string, which serves as both its id and its data.
 */
package app.checkout2

import app.list.ListItem

class TextEntryItem(val data: String) : ListItem(data) {
    override fun isSameItem(item: ListItem): Boolean =
        item is TextEntryItem && item.id == this.id && item.data == this.data
}
