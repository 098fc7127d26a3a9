/*
 * Dialog button listener that dismisses the dialog and then acts on the captured entry. Variant 0
 * calls onEntryRemoved, and any other value calls onPauseButtonClicked, so only 0 selects removal.
 */
package app.subscription2

import android.content.DialogInterface
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity
import eu.galdarex.bgrouplibrary.data.order.OrderEntry

class EntryRemoveOrPauseListener(
    private val activity: SubscriptionDetailsActivity,
    private val entry: OrderEntry,
    private val variant: Int
) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (variant) {
            0 -> {
                dialog.dismiss()
                activity.onEntryRemoved(entry)
            }
            else -> {
                dialog.dismiss()
                activity.onPauseButtonClicked(entry)
            }
        }
    }
}
