/*
 * Detail row holding an optional subscription under a fixed id; another row is the same item only
 * when it has an equal id and subscription.
 */
package app.subscription

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.subscription.Subscription

class SubscriptionDetailArticlesItem(val subscription: Subscription?) : ListItem("ID_SUBSCRIPTION_DETAIL_ARTICLES") {
    override fun isSameItem(item: ListItem): Boolean {
        if (item is SubscriptionDetailArticlesItem) {
            if (id == item.id && subscription == item.subscription) {
                return true
            }
        }
        return false
    }
}
