/*
 * Handles the DataResult of toggling a subscription setting on the details screen. Success
 * requires both a successful state and non-null data. Otherwise an error dialog offers a retry
 * through SubscriptionToggleDialogListener with the same flag, which calls updateFlag for variant
 * 0 and updateVariant for any other value. Only the non-zero variant also resets activity.isDirty,
 * and only when the result succeeds.
 */
package app.subscription2

import app.binding.FrameLayoutBinding
import dialogs.DialogUtils
import app.ui3.DismissDialogListener
import app.util3.CommonUtils
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import kotlin.jvm.internal.Lambda

class SubscriptionToggleResultHandler(
    private val activity: SubscriptionDetailsActivity,
    private val flag: Boolean, private val variant: Int
) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(result: Any?): Any {
        when (variant) {
            0 -> {
                // Only the DataResult class is checked at runtime, because the generic argument is
                // erased.
                result as DataResult<Nothing>
                val outer = activity
                ViewHelpers.setGone((outer.binding.frameLayoutBinding as FrameLayoutBinding).rootView)
                // A successful state with null data counts as a failure: state.success = true with
                // data = null shows the error dialog instead of reloading.
                if (result.state.success && result.data != null) {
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
                        SubscriptionToggleDialogListener(
                            activity,
                            flag,
                            0
                        ), DismissDialogListener(
                            22
                        )
                    )
                }
                return Unit
            }

            else -> {
                result as DataResult<Nothing>
                val outer = activity
                ViewHelpers.setGone((outer.binding.frameLayoutBinding as FrameLayoutBinding).rootView)
                if (result.state.success && result.data != null) {
                    // Cleared before loadSubscriptionDetails so that the next rebuild reads
                    // isDirty as false.
                    activity.isDirty = false
                    activity.loadSubscriptionDetails()
                } else {
                    // isDirty is left unchanged on failure, and the retry listener is built with
                    // variant 1, so it calls updateVariant with the same flag.
                    DialogUtils.showErrorDialog(
                        activity,
                        CommonUtils.extractErrorMessage(
                            result,
                            LocalizationManager.localize(
                                "common_error"
                            ).toString()
                        ),
                        SubscriptionToggleDialogListener(
                            activity,
                            flag, 1
                        ), DismissDialogListener(
                            23
                        )
                    )
                }
                return Unit
            }

        }
    }

}
