package app.cart

import android.app.Application
import eu.galdarex.bgrouplibrary.data.user.Address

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
}
