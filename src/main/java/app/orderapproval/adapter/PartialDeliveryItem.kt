/*
 * List item for the partial delivery row; it matches on id only and ignores its dispatcher.
 */
package app.orderapproval.adapter

import app.list.ListItem
import app.subscription.ClickDispatcher

class PartialDeliveryItem(val partialDeliveryState: ClickDispatcher?) : ListItem("partialDelivery") {

    override fun isSameItem(otherItem: ListItem): Boolean {
        return otherItem is PartialDeliveryItem && id == otherItem.id
    }
}
