package app.cart

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import eu.galdarex.bgrouplibrary.data.order.Cart
import eu.galdarex.bgrouplibrary.data.user.Address
import kotlinx.coroutines.launch

/**
 * The cart screen's view model: the delivery information of DeliveryViewModel (department
 * repository, dispatchers, delivery address) and the address picked for same-day delivery.
 */
class CartScreenViewModel(application: Application) : DeliveryViewModel(application) {
    @JvmField
    var selectedAddress: Address? = null

    /** The cart articles that the same-day delivery check was opened with. */
    @JvmField
    var initialArticles: List<*>? = null

    /**
     * The same-day check of one article of the cart: its entries are submitted again and the cart
     * is validated (FilterCartEntries); the answer is a CartValidationResult.
     */
    fun fetchSameDayDeliveryStock(cart: Cart, materialId: String?): LiveData<Any?> {
        val result = MutableLiveData<Any?>()
        viewModelScope.launch(ioDispatcher) { FilterCartEntries(cart, materialId, this@CartScreenViewModel, result).filter() }
        return result
    }
}
