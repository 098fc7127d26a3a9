/*
 * Starts a delivery-prediction update in the background and returns a LiveData that later receives
 * its result. predictDelivery launches UpdateDeliveryPrediction on the IO dispatcher within
 * viewModelScope and returns the new LiveData at once, and the worker posts its DataResult into
 * it.
 */
package app.cart

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import eu.galdarex.bgrouplibrary.data.order.DeliveryPredictUpdate
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.OrderApprovalRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * ViewModel für die [OrderApprovalRepository]
 */
class DeliveryPredictViewModel(application: Application) : AndroidViewModel(application) {
    val dispatcher = Dispatchers.IO

    val repository: Lazy<OrderApprovalRepository?> = lazy { OrderApprovalRepository.getInstance(application) }

    /**
     * Liefert LiveData mit Prediction Zeit
     */
    fun predictDelivery(abstractOrderCode: String, city: String?, zip: String?): MutableLiveData<DataResult<Any?>?>? {
        // A null city or zip becomes an empty string, so the request always carries both fields.
        val update = DeliveryPredictUpdate(abstractOrderCode, city ?: "", zip ?: "")
        val result = MutableLiveData<DataResult<Any?>?>()
        viewModelScope.launch(dispatcher) { UpdateDeliveryPrediction(result, this@DeliveryPredictViewModel, update).update() }
        return result
    }
}
