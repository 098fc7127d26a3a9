/*
 * Pairs a nullable total count with a nullable list of subscriptions, which are kept as two
 * separate values.
 */
package eu.galdarex.bgrouplibrary.data.subscription

data class SubscriptionData(
    val totalCount: Int?,
    val standingOrders: List<Subscription>?
)
