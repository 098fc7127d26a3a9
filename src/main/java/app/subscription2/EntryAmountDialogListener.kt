/*
 * Retry button for a failed quantity change: it dismisses the dialog, then calls
 * onEntryAmountChanged with the entry and quantity captured at construction.
 */
package app.subscription2

import android.content.DialogInterface
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity
import eu.galdarex.bgrouplibrary.data.order.OrderEntry

class EntryAmountDialogListener(
    private val activity: SubscriptionDetailsActivity,
    private val entry: OrderEntry, private val quantity: Long
) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.onEntryAmountChanged(entry, quantity)
    }

}
