/*
 * Wraps a single label string, which may be null.
 */
package eu.galdarex.bgrouplibrary.data.subscription

data class SubscriptionInfoPage(
    val label: String?
)
