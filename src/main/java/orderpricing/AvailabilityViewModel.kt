package orderpricing

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.coroutines.CoroutineLauncher
import app.common.MainApplication
import app.listeners.NoOpBase
import app.listeners.StockStatus
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.product.MaterialStock
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.data.store.PointOfService
import eu.galdarex.bgrouplibrary.data.store.PointOfServiceList
import eu.galdarex.bgrouplibrary.data.user.Department
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.RequestState
import eu.galdarex.bgrouplibrary.repository.UserDataRepository
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * State and requests of the availability view (AvailabilityIncludingClickCollect): the shown
 * variant, the chosen store, the user's settings, the stock of the material and the stores for
 * click and collect.
 */
class AvailabilityViewModel : BaseAdapterOptions() {
    var option: MaterialVariantOption?
        get() = selectedVariant
        set(value) { selectedVariant = value }
    var callback: NoOpBase? = null
    var stockLevelCode: String? = null
    var pointOfService: PointOfService? = null
    var user: User? = null
    var department: Department? = null
    var isReadOnly = false
    lateinit var lifecycleOwner: LifecycleOwner
    var isHidden = false
    var skipStockCheck = false
    var showPosAvailability = false
    var quantity = 1L
    val hideOnEmpty = MutableStateFlow(false)
    val hideOverride = MutableStateFlow(false)

    /** The stock of the material for quantity, in the shop and at the store. */
    fun loadMaterialStock(code: String?, quantity: String): MutableLiveData<DataResult<MaterialStock>?> {
        val result = MutableLiveData<DataResult<MaterialStock>?>()
        CoroutineLauncher.launch(CoroutineScope(Dispatchers.IO), null, MaterialLookupLoader(this, code, quantity, result, null), 0)
        return result
    }

    /**
     * The stock of the shown variant for a cart entry's quantity (at least minQuantity); unless
     * skipPriceLoading, the entry's prices are read again first.
     */
    fun loadOrderEntryStock(entry: OrderEntry?, skipPriceLoading: Boolean): MutableLiveData<DataResult<MaterialStock>?> {
        val result = MutableLiveData<DataResult<MaterialStock>?>()
        CoroutineLauncher.launch(CoroutineScope(Dispatchers.IO), null, OrderEntryPriceLoader(this, entry, skipPriceLoading, result, null), 0)
        return result
    }

    /** The stores that offer click and collect. */
    fun loadPointsOfService(): MutableLiveData<DataResult<PointOfServiceList>?> {
        @Suppress("UNCHECKED_CAST")
        return UserDataRepository.getInstance(MainApplication.appInstance)
            .getPointsOfService(null, "clickcollect", true) as MutableLiveData<DataResult<PointOfServiceList>?>
    }

    /** Keeps the chosen store; the answer is the store, so its observer can load the stock again. */
    fun changePointOfService(service: PointOfService?): MutableLiveData<DataResult<*>> {
        pointOfService = service
        return MutableLiveData<DataResult<*>>(DataResult(RequestState.ofResult(false), service))
    }

    /** The delivery text of a stock status; SPECIAL has none. */
    fun getDeliveryText(status: StockStatus?): String? =
        status?.text?.let { LocalizationManager.localize(it).toString() }

    /** The pick-up text of a stock status at the chosen store. */
    fun getPickupText(status: StockStatus?): String? = getDeliveryText(status)
}
