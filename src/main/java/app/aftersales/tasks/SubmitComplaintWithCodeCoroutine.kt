/*
 * Calls ComplaintApi.startComplaint with the user id, an order code and a ComplaintType;
 * BGroupViewModel.submitComplaintStep1 runs it through step and reads successful data as
 * UpdateAfterSalesProcessData.
 */
package app.aftersales.tasks

import androidx.lifecycle.MutableLiveData
import app.api.ComplaintApi
import app.common.MainApplication
import eu.galdarex.bgrouplibrary.data.aftersales.ComplaintType
import eu.galdarex.bgrouplibrary.repository.BaseRepository
import eu.galdarex.bgrouplibrary.repository.DataResult

class SubmitComplaintWithCodeCoroutine(
    private val liveData : MutableLiveData<DataResult<Any>>,
    private val viewModel : BGroupViewModel,
    private val code : String,
    private val type : ComplaintType
) {

    /**
     * Reads the user id and gets a new service on every call.
     */
    suspend operator fun invoke() {
        val userId = MainApplication.restClient!!.getUserId(null)
        val apiService = BaseRepository.createService(ComplaintApi::class.java)
        // A NullPointerException from a missing rest client never reaches the caller directly;
        // step catches it and posts an error result.
        liveData.postValue(BaseRepository.toErrorResult(apiService.startComplaint(userId, code, type)))
    }
}
