package app.cart.checkout

import android.content.DialogInterface
import app.cart.bindings.NetworkErrorAction
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.extensions.bgroup.ProceedData
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment
import eu.galdarex.bgrouplibrary.tools.AbstractCartEntryController.Callback

/**
 * The dialog of cart entries that have successors (options from buildCartDeleteReplaceOptions):
 * 0 removes the saved entries, adds their successors and proceeds; 1 only removes them and
 * proceeds; 2 cancels. A failed removal shows the network error.
 */
class CartDialogClickListener(
    private val fragment: CartFragment,
    private val proceedData: ProceedData,
    private val proceed: () -> Any?,
    private val successors: List<Product>,
    private val user: User?,
    private val errorAction: NetworkErrorAction
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which > 1) {
            dialog.dismiss()
            return
        }
        val operations = proceedData.defaultCartEntryController
        operations.clearEntryQuantities(proceedData.itemsToRemove).observe(fragment.viewLifecycleOwner) { callback ->
            when {
                (callback as Callback?)?.isSuccess != true -> errorAction.proceed()
                which == 1 -> proceed()
                else -> operations.loadCart(user, successors.map { it.code }, null)
                    .observe(fragment.viewLifecycleOwner) { proceed() }
            }
        }
    }
}
