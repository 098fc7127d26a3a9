/*
 * Loads the entries of a complaint code through ComplaintApi.getComplaintEntries;
 * BGroupViewModel.getComplaintEntries runs it through step and casts a successful result's data to
 * OrderHistoryDetail.
 */
package app.aftersales.tasks

import androidx.lifecycle.MutableLiveData
import app.api.ComplaintApi
import app.common.MainApplication
import eu.galdarex.bgrouplibrary.repository.BaseRepository
import eu.galdarex.bgrouplibrary.repository.DataResult

class GetStatusCoroutine(
    private val liveData : MutableLiveData<DataResult<Any>>,
    private val viewModel : BGroupViewModel,
    private val code : String
) {

    /**
     * Reads the user id and gets a new service on every call.
     */
    suspend operator fun invoke() {
        val userId = MainApplication.restClient!!.getUserId(null)
        val apiService = BaseRepository.createService(ComplaintApi::class.java)
        // If the call throws, nothing is posted from here; step posts the error result in its
        // catch block.
        liveData.postValue(BaseRepository.toErrorResult(apiService.getComplaintEntries(userId, code)))
    }
}
