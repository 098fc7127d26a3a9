/*
 * List row holding a nullable subscription and a checked flag under one fixed id.
 */
package app.subscription

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.subscription.Subscription

class SubscriptionSwitchesItem(
    val subscription: Subscription?,
    val checked: Boolean
) : ListItem("ID_SUBSCRIPTION_DETAIL_SWITCHES") {

    override fun isSameItem(other: ListItem): Boolean {
        // Subscription is not compared; only type, id and checked.
        return other is SubscriptionSwitchesItem
                && other.id == id
                && other.checked == checked
    }

}
