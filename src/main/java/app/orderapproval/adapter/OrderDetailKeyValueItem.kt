/*
 * Open key/value list item. It matches any OrderDetailKeyValueItem, subclasses included, with
 * equal key and value, and ignores id.
 */
package app.orderapproval.adapter

import app.list.ListItem

open class OrderDetailKeyValueItem(id: String?, key: String?, value: String) : ListItem(id) {

    val key: String?
    val value: String

    init {
        this.key = key
        this.value = value
    }

    override fun isSameItem(otherItem: ListItem): Boolean {
        return otherItem is OrderDetailKeyValueItem && (this.key == otherItem.key && this.value == otherItem.value)
    }
}
