/*
 * Click handling for dialogs on the subscription details screen, with kind choosing the reaction:
 * show the loaded subscription, reload the details, close the screen, or dismiss and reload.
 */
package app.subscription2

import android.content.DialogInterface
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity

class SubscriptionDetailsDialogListener(private val activity: SubscriptionDetailsActivity, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                val details = activity.viewModel.subscriptionDetails
                // Kind 0 does nothing while the details or their subscription are still null.
                if (details != null) {
                    val subscription = details.subscription
                    if (subscription != null) {
                        activity.showSubscriptionDetails(subscription)
                    }
                }
            }
            // Only kind 3 and the fallback branch call dismiss before reloading.
            1 -> {
                activity.loadSubscriptionDetails()
            }
            2 -> {
                activity.finish()
            }
            3 -> {
                di.dismiss()
                activity.loadSubscriptionDetails()
            }
            else -> {
                di.dismiss()
                activity.loadSubscriptionAndList()
            }
        }
    }
}
