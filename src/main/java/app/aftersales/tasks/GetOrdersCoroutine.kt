/*
 * Posts the reply of ComplaintApi.submitFullComplaint for the given code;
 * BGroupViewModel.getOrders launches it through step, which maps the posted DataResult to a
 * StepResult.
 */
package app.aftersales.tasks

import androidx.lifecycle.MutableLiveData
import app.api.ComplaintApi
import app.common.MainApplication
import eu.galdarex.bgrouplibrary.repository.BaseRepository
import eu.galdarex.bgrouplibrary.repository.DataResult

class GetOrdersCoroutine(
    private val liveData : MutableLiveData<DataResult<Any>>,
    private val viewModel : BGroupViewModel,
    private val code : String
) {

    /**
     * Reads the user id and gets a new service on every call.
     */
    suspend operator fun invoke() {
        // A missing rest client throws here; step catches it and posts an error result instead.
        val userId = MainApplication.restClient!!.getUserId(null)
        val apiService = BaseRepository.createService(ComplaintApi::class.java)
        liveData.postValue(BaseRepository.toErrorResult(apiService.submitFullComplaint(userId, code)))
    }
}
