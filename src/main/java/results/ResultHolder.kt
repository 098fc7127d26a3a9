package results

import app.list.ListItem

/** A label/value row of a list (the debug information screen): the label is also the row's id. */
class ResultHolder(@JvmField val label: String, @JvmField val value: String?) : ListItem(label) {
    override fun isSameItem(item: ListItem?): Boolean =
        item is ResultHolder && item.label == label && item.value == value
}
