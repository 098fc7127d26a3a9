package app.cart

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import eu.galdarex.bgrouplibrary.data.order.Cart
import eu.galdarex.bgrouplibrary.data.user.Address
import eu.galdarex.bgrouplibrary.repository.DataResult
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
     * The same-day stock of one article of the cart, read again from the backend: the stock of the
     * delivery mode at the selected address (any mode when none is selected). The answer's data is
     * null when no mode lists the article.
     */
    fun fetchSameDayDeliveryStock(cart: Cart, materialId: String?): LiveData<Any?> {
        val result = MutableLiveData<Any?>()
        viewModelScope.launch(ioDispatcher) {
            val answer = repository.fetchSameDayDeliveryData()
            val modes = answer.data?.sameDayDeliveryModeList.orEmpty()
                .filter { selectedAddress == null || it.address.id == selectedAddress?.id }
            val stock = modes.flatMap { it.stocks.orEmpty() }.firstOrNull { it.productData?.materialId == materialId }
            result.postValue(DataResult(answer.state, stock))
        }
        return result
    }
}
