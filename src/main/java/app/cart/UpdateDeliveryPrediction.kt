/*
 * Sends a delivery-prediction update through OrderApprovalApi, using the rest client's access
 * token. It then posts the DataResult from BaseRepository.toErrorResult into the LiveData returned
 * by DeliveryPredictViewModel.
 */
package app.cart

import androidx.lifecycle.MutableLiveData
import app.api.OrderApprovalApi
import app.common.MainApplication
import eu.galdarex.bgrouplibrary.data.order.DeliveryPredictUpdate
import eu.galdarex.bgrouplibrary.repository.BaseRepository
import eu.galdarex.bgrouplibrary.repository.DataResult

/**
 * Daten für DeliveryPredict updaten
 */
class UpdateDeliveryPrediction internal constructor(private val resultLiveData: MutableLiveData<DataResult<Any?>?>?, private val viewModel: DeliveryPredictViewModel?, private val update: DeliveryPredictUpdate?) {
    /**
     * Runs synchronously on the calling coroutine's IO thread. A null viewModel, restClient, call
     * result or resultLiveData throws a NullPointerException.
     */
    fun update() {
        val repo = viewModel!!.repository.value
        val auth = MainApplication.restClient!!.getAccessToken(null)
        val dr = BaseRepository.createService(OrderApprovalApi::class.java).updateDeliveryPredictData(auth, update)
        val result: DataResult<Any?> = BaseRepository.toErrorResult<Any?>(dr!!)
        resultLiveData!!.postValue(result)
    }
}
