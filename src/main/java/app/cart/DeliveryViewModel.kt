/*
 * Keeps the selected address and the same-day delivery data as LiveData and works out from them
 * whether same-day stock exists. fetchSameDayDeliveryData publishes repository data with
 * postValue. hasSameDayStock reads the LiveData values, so it sees new data only once that post
 * has reached the main thread. loadDeliveryInfo runs DeliveryInfoLoad on the IO dispatcher and
 * returns its LiveData.
 */
package app.cart

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.viewmodel.BaseViewModel
import eu.galdarex.bgrouplibrary.data.order.SameDayDeliveryData
import eu.galdarex.bgrouplibrary.data.order.DeliveryFormKt
import eu.galdarex.bgrouplibrary.data.user.Address
import eu.galdarex.bgrouplibrary.repository.CheckoutRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * ViewModel für die Same-Day-Lieferinformationen
 */

open class DeliveryViewModel(application: Application) : BaseViewModel(application) {

    constructor(application: Application, repositoryType: Int) : this(application) {}

    /**
     * LoadSameDayDelivery switches to this dispatcher to run SameDayDeliveryCheck.
     */
    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main

    @JvmField
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    @JvmField
    val repository: CheckoutRepository = CheckoutRepository.viewModelFactory.getInstance(application)

    @JvmField
    val addressLiveData = MutableLiveData<Address?>()

    @JvmField
    val sameDayDeliveryData = MutableLiveData<SameDayDeliveryData?>()
    /**
     * Calls the repository synchronously. A failed state, or a successful result without data,
     * returns null and posts nothing, so the previous value stays in place.
     */
    fun fetchSameDayDeliveryData(): SameDayDeliveryData? {
        val deliveryDataResult = repository.fetchSameDayDeliveryData()
        if (deliveryDataResult.state.success) {
            val data = deliveryDataResult.data
            if (data != null) {
                sameDayDeliveryData.postValue(data)
                return data
            }
        }
        return null
    }

    fun loadDeliveryInfo(autoSelect: Boolean): MutableLiveData<Any?> {
        val result = MutableLiveData<Any?>()
        viewModelScope.launch(ioDispatcher) { DeliveryInfoLoad(result, this@DeliveryViewModel, autoSelect).load() }
        return result
    }

    companion object {
        @JvmStatic
        fun hasSameDayStock(vm: DeliveryViewModel): Boolean {
            val address = vm.addressLiveData.value
            val deliveryData = vm.sameDayDeliveryData.value
            val modes = deliveryData?.sameDayDeliveryModeList
            if (modes == null || modes.isEmpty()) return false
            return if (deliveryData != null) {
                val entries = deliveryData.sameDayDeliveryModeList ?: return false
                val linked = entries.filter { it != null && it!!.address != null && address?.id == it!!.address.id && DeliveryFormKt.hasStock(it) }
                linked.isNotEmpty()
            } else {
                false
            }
        }
    }
}
