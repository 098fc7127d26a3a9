/*
 * Forwards the result of an add-to-cart request for a ProductAddToCartFragment to that fragment's
 * cart modification listener. On error it asks the fragment for modification data for the option
 * code and quantity; on success it casts the response body to CartModification, then vibrates once
 * and tracks the change. Both paths stop the button's loading state and pass an AddToCartAction
 * whose last argument is 0 on error and 1 on success. Both return at once if the fragment is no
 * longer added.
 */
package eu.galdarex.bgrouplibrary.fragments

import app.ui3.AddToCartAction
import androidx.fragment.app.Fragment
import eu.galdarex.bgrouplibrary.data.order.CartModification
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import app.common.FragmentErrorReceiver
import app.common.VibrationUtils
import api.ApiResult

class AddToCartCallback(private val productFragment: ProductAddToCartFragment, private val option: MaterialVariantOption, private val quantity: Long) : FragmentErrorReceiver() {
    override fun getFragment(): Fragment = this.productFragment

    override fun onErrorHandled(apiResult: ApiResult<*>) {
        if (!this.productFragment.isAdded) {
            return
        }

        val u = productFragment
        val modification = u.getCartModificationErrorData(option.code, quantity)
        u.addToCartButton.setLoading(false)
        val addToCartAction =
            AddToCartAction(u, this.option, quantity, 0)
        u.cartModificationListener.onCartModified(
            modification, addToCartAction,
            MasterFragment.USE_NET_PRICE
        )
    }

    override fun onResponseReceived(apiResult: ApiResult<*>?) {
        val u = productFragment
        if (!u.isAdded) {
            return
        }
        // A null result or null body gives a null modification, which the listener and tracking
        // still receive; a body of any other type makes this cast throw.
        val modification : CartModification? = apiResult?.body as CartModification?

        val addToCartAction = AddToCartAction(u, this.option, quantity, 1)

        u.cartModificationListener.onCartModified(
            modification,
            addToCartAction,
            MasterFragment.USE_NET_PRICE
        )

        u.addToCartButton.setLoading(false)

        VibrationUtils.vibrateOnce(this.activityContext)
        FirebaseTracking.trackCartModification(modification)
    }
}
