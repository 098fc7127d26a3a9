/*
 * Pairs a nullable integer interval with a nullable interval string.
 */
package eu.galdarex.bgrouplibrary.data.subscription

data class SubscriptionInterval(
    val interval: Int?,
    val intervalString: String?
)
