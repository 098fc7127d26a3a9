package app.cart.checkout

import android.content.DialogInterface
import eu.galdarex.bgrouplibrary.extensions.bgroup.ProceedData
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment
import eu.galdarex.bgrouplibrary.tools.AbstractCartEntryController.Callback

/**
 * The delete dialog of cart entries that can no longer be ordered (options from
 * buildCartDeleteConfirmOptions): 0 removes the saved entries and then proceeds, 1 cancels.
 */
class MultiActionClickListener(
    private val fragment: CartFragment,
    private val proceedData: ProceedData,
    private val proceed: () -> Any?
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which != 0) {
            dialog.dismiss()
            return
        }
        proceedData.defaultCartEntryController.clearEntryQuantities(proceedData.itemsToRemove)
            .observe(fragment.viewLifecycleOwner) { callback ->
                if ((callback as Callback?)?.isSuccess == true) proceed()
            }
    }
}
