package results

import app.binding.FrameLayoutBinding
import app.ui3.DismissDialogListener
import app.ui4.DialogClickListener
import app.util3.CommonUtils
import app.view.util.ViewHelpers
import dialogs.DialogUtils
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import kotlin.jvm.internal.Lambda

/**
 * Result of a change to the subscription: 27 its address, 28 its interval, 29 its name. Success
 * reloads the details; a failure offers to send the same value again.
 */
class UpdateResultCallback(
    private val kind: Int,
    private val activity: SubscriptionDetailsActivity,
    private val value: Any?
) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(result: Any?): Any {
        result as DataResult<*>
        ViewHelpers.setGone((activity.binding.frameLayoutBinding as FrameLayoutBinding).rootView)
        if (result.state.success && result.data != null) {
            activity.loadSubscriptionDetails()
        } else {
            // DialogClickListener kinds 5 to 7 resend the address, the interval and the name.
            DialogUtils.showErrorDialog(
                activity,
                CommonUtils.extractErrorMessage(result, LocalizationManager.localize("common_error").toString()),
                DialogClickListener(kind - 22, activity, value),
                DismissDialogListener(22)
            )
        }
        return Unit
    }
}
