/*
 * A list row for one order entry, keyed by its entry number, whose content matches when entry,
 * enabled and showStock agree.
 */
package app.bookmarks

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.order.OrderEntry

class OrderItem(val entry: OrderEntry, val showStock: Boolean) : ListItem("${entry.entryNumber}") {

    val enabled: Boolean = true

    override fun isSameItem(other: ListItem): Boolean {
        return other is OrderItem && entry == other.entry && enabled == other.enabled && showStock == other.showStock
    }
}
