package app.status

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.subscription.Subscription
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionErrorStatus
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionInterval
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionStatus
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

/**
 * Text, colour and icon of a subscription's state as the subscription lists show it; a state
 * that is neither active nor paused counts as incomplete.
 */
object StringUtils {

    @JvmStatic
    fun getStateText(subscription: Subscription?): String = LocalizationManager.localize(
        when (subscription?.visualStatus) {
            SubscriptionStatus.ACTIVE -> "subscription_status_active"
            SubscriptionStatus.PAUSED -> "subscription_status_paused"
            else -> "subscription_status_incomplete"
        }
    ).toString()

    @JvmStatic
    fun getStateColor(subscription: Subscription?): Int = when (subscription?.visualStatus) {
        SubscriptionStatus.ACTIVE -> R.color.app_green
        SubscriptionStatus.PAUSED -> R.color.title_grey
        else -> R.color.errorColor
    }

    @JvmStatic
    fun getStateIcon(subscription: Subscription?): Int = when (subscription?.visualStatus) {
        SubscriptionStatus.ACTIVE -> R.drawable.ic_subscription_active
        SubscriptionStatus.PAUSED -> R.drawable.ic_subscription_paused
        else -> R.drawable.ic_subscription_incomplete
    }

    /** Why the subscription cannot be ordered; empty without an error. */
    @JvmStatic
    fun getStateDescription(subscription: Subscription?): String = when (subscription?.errorStatus) {
        SubscriptionErrorStatus.TOOLOW -> LocalizationManager.localize("subscription_error_too_low").toString()
        SubscriptionErrorStatus.INVALIDCOSTCENTER -> LocalizationManager.localize("subscription_error_invalid_cost_center").toString()
        SubscriptionErrorStatus.TERMS -> LocalizationManager.localize("subscription_error_terms").toString()
        null -> ""
    }

    /** The interval of intervals whose number is interval, or null. */
    @JvmStatic
    fun findInterval(intervals: List<SubscriptionInterval>?, interval: Int?): SubscriptionInterval? =
        intervals?.firstOrNull { it.interval == interval }
}
