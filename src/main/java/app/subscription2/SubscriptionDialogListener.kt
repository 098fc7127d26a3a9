package app.subscription2

import android.content.DialogInterface
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity
import eu.galdarex.bgrouplibrary.data.subscription.Subscription

/**
 * Retry button for a failed subscription action. Variant 0 deletes the subscription again (onSubscribed),
 * and any other value skips its next delivery again.
 */
class SubscriptionDialogListener(
    private val activity: SubscriptionDetailsActivity,
    private val subscription: Subscription, private val variant: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (variant) {
            0 -> {
                dialog.dismiss()
                activity.onSubscribed(subscription)
            }
            else -> {
                dialog.dismiss()
                activity.skipNextDelivery(subscription)
            }
        }
    }

}
