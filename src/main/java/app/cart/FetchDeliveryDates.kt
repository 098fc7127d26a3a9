/*
 * Sends a delete request for a product code's delivery-prediction data through OrderApprovalApi,
 * using the rest client's access token. It then posts the result of BaseRepository.toErrorResult
 * into the given LiveData.
 */
package app.cart

import androidx.lifecycle.MutableLiveData
import app.api.OrderApprovalApi
import app.common.MainApplication
import eu.galdarex.bgrouplibrary.repository.BaseRepository
import eu.galdarex.bgrouplibrary.repository.DataResult

class FetchDeliveryDates internal constructor(private val resultLiveData: MutableLiveData<DataResult<Any?>?>?, private val viewModel: DeliveryPredictViewModel?, private val productCode: String?) {
    fun fetch() {
        val repo = viewModel!!.repository.value
        val auth = MainApplication.restClient!!.getAccessToken(null)
        val dr = BaseRepository.createService(OrderApprovalApi::class.java).deleteDeliveryPredictData(auth, productCode)
        val result: DataResult<Any?> = BaseRepository.toErrorResult<Any?>(dr!!)
        // postValue allows fetch to run off the main thread.
        resultLiveData!!.postValue(result)
    }
}
