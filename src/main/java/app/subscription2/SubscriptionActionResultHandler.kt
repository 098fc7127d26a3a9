/*
 * Handles the DataResult of a subscription-level action on the details screen. It hides the
 * loading overlay, reloads the details when the result's state reports success, and otherwise
 * shows an error dialog with a retry button. The retry is a SubscriptionDialogListener built with
 * the same subscription and a variant mirroring this one (0 or 1). That variant decides whether
 * onSubscribed or skipNextDelivery is called again.
 */
package app.subscription2

import app.binding.FrameLayoutBinding
import dialogs.DialogUtils
import app.ui3.DismissDialogListener
import app.util3.CommonUtils
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity
import eu.galdarex.bgrouplibrary.data.subscription.Subscription
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import kotlin.jvm.internal.Lambda

class SubscriptionActionResultHandler(
    private val activity: SubscriptionDetailsActivity,
    private val subscription: Subscription, private val variant: Int
) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(result: Any?): Any {
        when (variant) {
            0 -> {
                // Only the DataResult class is checked at runtime, because the generic argument is
                // erased; data is never read in this path.
                result as DataResult<Nothing>
                val outer = activity
                // The overlay is hidden before the branch so it clears whether the action
                // succeeded or failed.
                ViewHelpers.setGone((outer.binding.frameLayoutBinding as FrameLayoutBinding).rootView)
                if (result.state.success) {
                    activity.loadSubscriptionDetails()
                } else {
                    DialogUtils.showErrorDialog(
                        activity,
                        CommonUtils.extractErrorMessage(
                            result,
                            LocalizationManager.localize(
                                "common_error"
                            ).toString()
                        ),
                        SubscriptionDialogListener(
                            activity,
                            subscription,
                            0
                        ), DismissDialogListener(
                            21
                        )
                    )
                }
                return Unit
            }

            else -> {
                result as DataResult<Nothing>
                val outer = activity
                ViewHelpers.setGone((outer.binding.frameLayoutBinding as FrameLayoutBinding).rootView)
                // Same flow as variant 0, but the retry listener uses variant 1 and the dismiss
                // listener a different code.
                if (result.state.success)  activity.loadSubscriptionDetails() else DialogUtils.showErrorDialog(
                    activity,
                    CommonUtils.extractErrorMessage(
                        result,
                        LocalizationManager.localize(
                            "common_error"
                        ).toString()
                    ), SubscriptionDialogListener(
                        activity,
                        subscription,
                        1) , DismissDialogListener(24))
                return Unit
            }

        }
    }

}
