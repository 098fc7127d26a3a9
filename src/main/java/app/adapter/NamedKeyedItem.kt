package app.adapter

import app.list.ListItem

/** A text row of a risk assessment's details: its title and its text (tag). */
class NamedKeyedItem(id: String, val title: String?, val tag: String?) : ListItem(id) {

    override fun isSameItem(item: ListItem?): Boolean = item is NamedKeyedItem && item.title == title && item.tag == tag
}
