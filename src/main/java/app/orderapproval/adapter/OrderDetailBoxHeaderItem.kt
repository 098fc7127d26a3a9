/*
 * Header item for an order detail box. Headers match when detail, expanded and highlighted all
 * agree; id is not checked.
 */
package app.orderapproval.adapter

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail

class OrderDetailBoxHeaderItem(
    val detail: OrderHistoryDetail?,
    val expanded: Boolean,
    val highlighted: Boolean
) : ListItem("detailBoxHeader") {

    override fun isSameItem(otherItem: ListItem): Boolean {
        return otherItem is OrderDetailBoxHeaderItem && (detail == otherItem.detail && expanded == otherItem.expanded && highlighted == otherItem.highlighted)
    }
}
