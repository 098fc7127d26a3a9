/*
 * Bundles a subscription with a list of intervals; both are var, so either can be replaced after
 * construction.
 */
package eu.galdarex.bgrouplibrary.data.subscription

import java.util.ArrayList

data class SubscriptionDetails(
    var subscription: Subscription?,
    var intervals: ArrayList<SubscriptionInterval>?
)
