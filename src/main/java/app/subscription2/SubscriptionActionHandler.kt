/*
 * Reacts to the outcome of a subscription action: it hides the progress overlay, reloads the
 * subscription list on success, and otherwise shows an error dialog whose confirm button repeats
 * the action through SubscriptionConfirmClickListener with the same kind.
 */
package app.subscription2

import app.util3.CommonUtils
import app.view.util.ViewHelpers
import app.ui3.DismissDialogListener
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionActivity
import eu.galdarex.bgrouplibrary.data.subscription.Subscription
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import dialogs.DialogUtils

class SubscriptionActionHandler(private val activity: SubscriptionActivity, private val subscription: Subscription, private val kind: Int) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        val result = value as DataResult<*>
        ViewHelpers.setGone(activity.binding.progressOverlay.frame)
        // A null success flag counts as failure, so it leads to the error dialog.
        if (result.state.success == true) {
            activity.loadSubscriptions()
        } else {
            // The localized common_error text is passed as the fallback message.
            val message = CommonUtils.extractErrorMessage(result, LocalizationManager.localize("common_error").toString())
            val listener = SubscriptionConfirmClickListener(activity, subscription, kind)
            when (kind) {
                0 -> DialogUtils.showErrorDialog(activity, message, listener, DismissDialogListener(9))
                else -> DialogUtils.showErrorDialog(activity, message, listener, DismissDialogListener(10))
            }
        }
      return Unit
    }

}
