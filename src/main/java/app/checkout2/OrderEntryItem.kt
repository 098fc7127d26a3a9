/*
 * List item wrapping a possibly null order entry. Its id is the entryId, or empty when there is no
 * entry; two items match when id and entry are equal.
 */
package app.checkout2

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail

class OrderEntryItem(val entry: OrderHistoryDetail.Entry?) : ListItem(entry?.entryId ?: "") {
    override fun isSameItem(item: ListItem): Boolean =
        item is OrderEntryItem && item.id == this.id && entry == item.entry
}
