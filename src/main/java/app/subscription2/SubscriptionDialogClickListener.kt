/*
 * Dialog button handler for the subscription list screen: after dismissing, kind 0 starts adding a
 * subscription and any other kind reloads the list, as the load-error dialog's confirm button
 * does.
 */
package app.subscription2

import android.content.DialogInterface
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionActivity

class SubscriptionDialogClickListener(private val activity: SubscriptionActivity, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) = when (kind) {
        0 -> {
            di.dismiss()
            SubscriptionActivity.addSubscription(activity)
        }
        else -> {
            di.dismiss()
            activity.loadSubscriptions()
        }
    }
}
