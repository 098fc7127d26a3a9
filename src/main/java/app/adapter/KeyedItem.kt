package app.adapter

import app.list.ListItem

/** A section head of a risk assessment's details. */
class KeyedItem(id: String, val key: String?) : ListItem(id) {

    override fun isSameItem(item: ListItem?): Boolean = item is KeyedItem && item.key == key
}
