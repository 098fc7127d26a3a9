package app.adapter

import app.list.ListItem

/** A yes/no row of a risk assessment's details; flag shows the warning icon. */
class FlaggedKeyItem(id: String, val text: String?, val flag: Boolean) : ListItem(id) {

    override fun isSameItem(item: ListItem?): Boolean = item is FlaggedKeyItem && item.text == text && item.flag == flag
}
