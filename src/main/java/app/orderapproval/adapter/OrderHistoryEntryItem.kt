/*
 * List item for one order history entry, keyed by its position. selectable is always true, so
 * matching depends on entry equality alone.
 */
package app.orderapproval.adapter

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail

class OrderHistoryEntryItem(val entry: OrderHistoryDetail.Entry) : ListItem(entry.position.toString()) {

    val selectable: Boolean = true

    override fun isSameItem(otherItem: ListItem): Boolean {
        return otherItem is OrderHistoryEntryItem && (entry == otherItem.entry && selectable == otherItem.selectable)
    }
}
