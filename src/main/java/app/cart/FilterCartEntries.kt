/*
 * Narrows a cart down to the entries of one product and hands that list to ObserveAddressesJob on
 * the ViewModel's main dispatcher.
 */
package app.cart

import androidx.lifecycle.MutableLiveData
import eu.galdarex.bgrouplibrary.data.order.Cart
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import kotlinx.coroutines.withContext

class FilterCartEntries(private val cart: Cart?, private val productCode: String?, private val repository: CartScreenViewModel, private val resultLiveData: MutableLiveData<Any?>?) {
    suspend fun filter() {
        // A null cart, or a null or blank code, yields null instead of a list. Otherwise the
        // matching entries keep their cart order, and the list may be empty.
        val filtered = if (cart != null && !productCode.isNullOrBlank()) {
            val entries = cart.entries
            ArrayList<OrderEntry>().apply {
                for (e in entries) {
                    if (e.product.code == productCode) add(e)
                }
            }
        } else {
            null
        }
        withContext(repository.mainDispatcher) {
            ObserveAddressesJob(repository, filtered, resultLiveData, null).invokeSuspend(Unit)
        }
    }
}
