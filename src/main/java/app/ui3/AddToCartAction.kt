/*
 * Confirmation callback that, once the user confirms, adds the stored packaging unit and quantity
 * to the cart through the held fragment.
 */
package app.ui3

import app.listeners.ConfirmCallback
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.fragments.ProductAddToCartFragment

class AddToCartAction(
	val fragment: ProductAddToCartFragment,
	val packagingUnit: MaterialVariantOption,
	val quantity: Long,
	val kind: Int
) : ConfirmCallback {
	override fun onConfirm() {
		fragment.addToCart(packagingUnit, quantity)
	}
}
