/*
 * Handles a dialog result by re-clicking the fragment's checkout view on RETRY or refreshing the
 * fragment on CLOSE; any other result does nothing.
 */
package eu.galdarex.bgrouplibrary.fragments.checkout.cart

import app.cart.bindings.NetworkErrorAction
import app.cart.bindings.ProceedAction
import app.common.ActionCallback
import app.common.DialogResult

class CartCallback(@JvmField val bindings: NetworkErrorAction) : ActionCallback {

    override fun onAction(result: DialogResult) {
        val actionListener: ProceedAction = bindings
        // With no fragment attached the result is dropped, so a late dialog answer has no effect.
        val fragment = actionListener.fragment ?: return

        if (result === DialogResult.RETRY) {
            fragment.checkout?.callOnClick()
        } else if (result === DialogResult.CLOSE) {
            fragment.refresh()
        }
    }

}
