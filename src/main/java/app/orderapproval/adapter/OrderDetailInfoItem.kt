/*
 * An info section row with title, subtitle, order type, extra details, divider flag and nested
 * entries. Rows match on the texts, the flag and the identical entries list. extraInfo is not
 * compared, and a new list with equal contents counts as a change.
 */
package app.orderapproval.adapter

import app.address.adapter.OrderDetailHolder
import app.list.ListItem

class OrderDetailInfoItem(internal val title: String,
                     internal val subtitle: String,
                     internal val orderType: String,
                     internal val extraInfo: OrderDetailHolder,
                     internal val visible: Boolean,
                     internal val entries: ArrayList<ListItem>) : ListItem("detailInfo") {
                     
    override fun isSameItem(other: ListItem) = other is OrderDetailInfoItem && id == other.id
            && title == other.title && subtitle == other.subtitle
            && orderType == other.orderType && visible == other.visible && entries === other.entries
}
