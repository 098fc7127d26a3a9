/*
 * Sends the claimed articles for a complaint code to ComplaintApi.updateComplaintEntries;
 * BGroupViewModel.submitClaimedArticles runs it through step on Dispatchers.IO and reads the
 * posted DataResult as success or error.
 */
package app.aftersales.tasks

import androidx.lifecycle.MutableLiveData
import app.api.ComplaintApi
import app.common.MainApplication
import eu.galdarex.bgrouplibrary.data.aftersales.AfterSalesArticle
import eu.galdarex.bgrouplibrary.repository.BaseRepository
import eu.galdarex.bgrouplibrary.repository.DataResult

class GetItemListCoroutine(
    private val liveData : MutableLiveData<DataResult<Any>>,
    private val viewModel : BGroupViewModel,
    private val code : String,
    private val ids : List<AfterSalesArticle>
) {

    /**
     * Reads the user id and gets a new service on every call.
     */
    suspend operator fun invoke() {
        val userId = MainApplication.restClient!!.getUserId(null)
        val apiService = BaseRepository.createService(ComplaintApi::class.java)
        // The list goes to the call as given; an empty list is not checked here.
        liveData.postValue(BaseRepository.toErrorResult(apiService.updateComplaintEntries(userId, code, ids)))
    }
}
