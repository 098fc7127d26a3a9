/*
 * Handles the callback of a quantity change on a subscription entry. It hides the loading overlay
 * and reloads the details on success. On failure it shows an error dialog whose retry calls
 * onEntryAmountChanged again.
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

class EntryAmountChangeHandler(
    private val activity: SubscriptionDetailsActivity,
    private val entry: OrderEntry, private val quantity: Long
) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(result: Any?): Any {
        result as AbstractCartEntryController.Callback
        val outer = activity
        ViewHelpers.setGone((outer.binding.frameLayoutBinding as FrameLayoutBinding).rootView)
        if (result.isSuccess) {
            activity.loadSubscriptionDetails()
        } else {
            // The retry listener gets the quantity stored here rather than anything from the
            // result, so retrying repeats the same request. The message falls back to the
            // localized common_error text when the first error's message is null.
            DialogUtils.showErrorDialog(
                activity,
                result.errors.errors.first().message ?: LocalizationManager.localize(
                    "common_error"
                ).toString(),
                EntryAmountDialogListener(
                    activity,
                    entry,
                    quantity
                ),
                DismissDialogListener(16)
            )
        }
        return Unit
    }

}
