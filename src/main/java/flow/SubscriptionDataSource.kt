package flow

import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity

/**
 * Save button of the subscription's switches row: with the terms accepted, sends the order-mail
 * choice, and the details reload when the server has taken it.
 */
class SubscriptionDataSource(val activity: SubscriptionDetailsActivity, val kind: Int) : (Boolean, Boolean) -> Unit {

    override fun invoke(termsAccepted: Boolean, sendOrderEmail: Boolean) {
        if (termsAccepted) {
            activity.updateVariant(sendOrderEmail)
        }
    }
}
