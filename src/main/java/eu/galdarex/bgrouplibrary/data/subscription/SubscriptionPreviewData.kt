/*
 * Holds a subscription count that is never null and an optional preformatted next order date.
 */
package eu.galdarex.bgrouplibrary.data.subscription

data class SubscriptionPreviewData(
    val subscriptionCount: Int,
    val formattedNextOrderDate: String?
)
