/*
 * Handles the callback of a cart-entry operation on the subscription details screen. It hides the
 * loading overlay, reloads the details on success, and on failure shows an error dialog whose
 * retry button re-runs the entry operation. The variant given at construction decides two things:
 * which operation the retry repeats (0 calls onEntryRemoved, any other value calls
 * onPauseButtonClicked through EntryRemoveOrPauseListener) and which DismissDialogListener code
 * the other button gets.
 */
package app.subscription2

import app.binding.FrameLayoutBinding
import dialogs.DialogUtils
import app.ui3.DismissDialogListener
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.tools.AbstractCartEntryController
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import kotlin.jvm.internal.Lambda

class EntryActionResultHandler(
    private val activity: SubscriptionDetailsActivity,
    private val entry: OrderEntry,
    private val variant: Int
) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(result: Any?): Any {
        when (variant) {
            0 -> {

                // The cast throws ClassCastException unless the caller passes an
                // AbstractCartEntryController.Callback.
                result as AbstractCartEntryController.Callback
                val outer = activity
                // The overlay is hidden before the branch so it clears on both outcomes.
                ViewHelpers.setGone((outer.binding.frameLayoutBinding as FrameLayoutBinding).rootView)
                if (result.isSuccess) {
                    activity.loadSubscriptionDetails()
                } else {
                    // The message is the first error's text, or the localized common_error string
                    // when that text is null. first() requires at least one error entry and throws
                    // NoSuchElementException on an empty list.
                    DialogUtils.showErrorDialog(
                        activity,
                        result.errors.errors.first().message ?: LocalizationManager.localize(
                            "common_error"
                        ).toString(),
                        EntryRemoveOrPauseListener(
                            activity,
                            entry,
                            0
                        ),
                        DismissDialogListener(17)
                    )
                }
                return Unit
            }

            else -> {

                result as AbstractCartEntryController.Callback
                val outer = activity
                ViewHelpers.setGone((outer.binding.frameLayoutBinding as FrameLayoutBinding).rootView)
                if (result.isSuccess) {
                    activity.loadSubscriptionDetails()
                } else {
                    DialogUtils.showErrorDialog(
                        activity,
                        result.errors.errors.first().message ?: LocalizationManager.localize(
                            "common_error"
                        ).toString(),
                        EntryRemoveOrPauseListener(activity, entry, 1),
                        DismissDialogListener(19)
                    )
                }
                return Unit
            }

        }
    }

}
