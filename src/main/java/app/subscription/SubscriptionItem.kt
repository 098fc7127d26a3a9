/*
 * Row for one subscription, its id taken from the code, which must be non-null or construction
 * throws; sameness also compares the subscription.
 */
package app.subscription

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.subscription.Subscription

class SubscriptionItem(data: Subscription) : ListItem(data.code!!) {
    val subscription: Subscription = data

    override fun isSameItem(item: ListItem): Boolean {
        return if (item is SubscriptionItem) {
            this.id == item.id && this.subscription == item.subscription
        } else false
    }
}
