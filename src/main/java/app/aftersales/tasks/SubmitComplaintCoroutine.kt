/*
 * Asks ComplaintApi.getReturnReasons with the current user's id and a ComplaintType, and posts the
 * wrapped reply into the LiveData given at construction; it takes no order code.
 */
package app.aftersales.tasks

import androidx.lifecycle.MutableLiveData
import app.api.ComplaintApi
import app.common.MainApplication
import eu.galdarex.bgrouplibrary.data.aftersales.ComplaintType
import eu.galdarex.bgrouplibrary.repository.BaseRepository
import eu.galdarex.bgrouplibrary.repository.DataResult

class SubmitComplaintCoroutine (
    private val liveData : MutableLiveData<DataResult<Any>>,
    private val viewModel : BGroupViewModel,
    private val type : ComplaintType
) {
    /**
     * Reads the user id and gets a new service on every call.
     */
    suspend operator fun invoke() {
        val userId = MainApplication.restClient!!.getUserId(null)
        val apiService = BaseRepository.createService(ComplaintApi::class.java)
        // postValue lets this run on a background dispatcher; observers get the value later on the
        // main thread.
        liveData.postValue(BaseRepository.toErrorResult(apiService.getReturnReasons(userId, type)))
    }
}
