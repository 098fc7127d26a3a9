/*
 * Collects the codes of the given products, loads a cart for them through the repository, and
 * forwards the result to an AddressCallbackAction that holds the success and error callbacks.
 */
package eu.galdarex.bgrouplibrary.tools

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import ui.UiCallback
import app.extras.ObjectHolder
import eu.galdarex.bgrouplibrary.activities.address.AddressCallbackAction
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.user.User

class ProductCodeLoader(
    private val products: List<*>,
    private val repository: StoredCartOperations,
    private val holder: ObjectHolder,
    private val owner: LifecycleOwner?,
    private val onSuccess: UiCallback,
    private val onError: UiCallback,
) : () -> Unit {
    override fun invoke() {
        val validProducts = ArrayList<Product?>()
        for (product in products) {
            // Null elements and null or blank codes are dropped. For example, the codes "A1", ""
            // and null keep only "A1".
            val productCode = (product as Product?)?.code
            if (productCode != null && !productCode.isBlank()) {
                validProducts.add(product)
            }
        }
        val productCodes = ArrayList<String?>(validProducts.size)
        for (item in validProducts) {
            // The filter above ensures the item is not null.
            val product = item!!
            productCodes.add(product.code)
        }
        // holder.second is cast to User? and used as the cart's user.
        val loadedCart = repository.loadCart(holder.second as User?, productCodes, null)
        val addressCallbackAction = AddressCallbackAction(3, onSuccess, onError)
        // owner must be non-null by this point, or the !! throws a NullPointerException.
        loadedCart.observe(owner!!, Observer<Any?> { addressCallbackAction(it) })
    }
}
