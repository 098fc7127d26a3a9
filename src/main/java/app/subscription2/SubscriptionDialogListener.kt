package app.subscription2

import android.content.DialogInterface
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity
import eu.galdarex.bgrouplibrary.data.subscription.Subscription

/**
 * Retry button for a failed subscription action. Variant 0 calls deleteSubscription again, and any
 * other value calls pauseSubscription.
 */
class SubscriptionDialogListener(
    private val activity: SubscriptionDetailsActivity,
    private val subscription: Subscription, private val variant: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (variant) {
            0 -> {
                dialog.dismiss()
                activity.deleteSubscription(subscription)
            }
            else -> {
                dialog.dismiss()
                activity.pauseSubscription(subscription)
            }
        }
    }

}
