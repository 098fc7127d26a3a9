/*
 * Wraps optional subscription details as a list item with a fixed id, matching other items by id,
 * subscription and intervals.
 */
package app.subscription

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionDetails

class SubscriptionDetailItem(
    val details: SubscriptionDetails?
) : ListItem("ID_SUBSCRIPTION_DETAIL_INFO") {

    override fun isSameItem(other: ListItem) : Boolean {
        // Two items with null details match, since the safe calls give null on both sides; any
        // other ListItem type never matches.
        return if (other is SubscriptionDetailItem)
            (other.id == id && other.details?.subscription == details?.subscription && other.details?.intervals == details?.intervals)
        else false
    }
}
