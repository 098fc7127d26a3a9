/*
 * Describes one subscription as a data class: its order entries, user, delivery address, pricing
 * summary, statuses, schedule values and flags. Every field is nullable.
 */
package eu.galdarex.bgrouplibrary.data.subscription

import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.order.SummaryData
import eu.galdarex.bgrouplibrary.data.user.Address
import eu.galdarex.bgrouplibrary.data.user.User

import java.util.ArrayList

/**
 * Generated equals, hashCode and copy() use all sixteen fields. copy() shares the same entries
 * ArrayList, so a change to that list shows in both copies.
 */
data class Subscription(
    val code: String?,
    val net: Boolean?,
    val entries: ArrayList<OrderEntry>?,
    val calculated: Boolean?,
    val user: User?,
    val summaryData: SummaryData?,
    val deliveryAddress: Address?,
    val name: String?,
    val sapCartSynchronizationTimeout: Int?,
    val active: Boolean?,
    val visualStatus: SubscriptionStatus?,
    val errorStatus: SubscriptionErrorStatus?,
    val nextOrderDate: Long?,
    val interval: Int?,
    val totalPriceAsString: String?,
    val sendOrderEmail: Boolean?
)
