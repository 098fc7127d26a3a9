/*
 * Confirm action of the subscription error dialog: it dismisses the dialog, then kind 0 calls
 * onSubscribed with the subscription and any other kind reruns observeSubscriptionAction for it.
 */
package app.subscription2

import android.content.DialogInterface
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionActivity
import eu.galdarex.bgrouplibrary.data.subscription.Subscription

class SubscriptionConfirmClickListener(private val activity: SubscriptionActivity, private val subscription: Subscription, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) = when (kind) {
        0 -> {
            di.dismiss()
            activity.onSubscribed(subscription)
        }
        else -> {
            di.dismiss()
            SubscriptionActivity.observeSubscriptionAction(activity, subscription)
        }
    }
}
