package app.adapter

import app.list.ListItem

/** The head row of a risk assessment: its name (key) and its risk level (label). */
class DualKeyItem(val key: String?, val label: String?) : ListItem("1") {

    override fun isSameItem(item: ListItem?): Boolean = item is DualKeyItem && item.key == key && item.label == label
}
