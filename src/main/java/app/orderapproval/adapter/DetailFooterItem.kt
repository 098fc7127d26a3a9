/*
 * List item for an order detail footer. Rows match on id, order number and handler; actions are
 * never compared.
 */
package app.orderapproval.adapter

import app.address.adapter.OrderDetailContext
import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.order.OrderActions

class DetailFooterItem(
    val orderNumber: String?,
    val actions: OrderActions?,
    val handler: OrderDetailContext?
) : ListItem("detailFooter") {

    override fun isSameItem(otherItem: ListItem): Boolean {
        return otherItem is DetailFooterItem && (this.id == otherItem.id && this.orderNumber == otherItem.orderNumber && this.handler == otherItem.handler)
    }
}
