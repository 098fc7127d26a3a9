package app.aftersales.tasks

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.api.ComplaintApi
import app.common.MainApplication
import eu.galdarex.bgrouplibrary.data.aftersales.AfterSalesArticle
import eu.galdarex.bgrouplibrary.data.aftersales.ComplaintType
import eu.galdarex.bgrouplibrary.data.aftersales.UpdateAfterSalesProcessData
import eu.galdarex.bgrouplibrary.data.aftersales.request.RepairEntryRequestBody
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail
import eu.galdarex.bgrouplibrary.data.user.AddressList
import eu.galdarex.bgrouplibrary.repository.BaseRepository
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.SessionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BGroupViewModel(context: Application) : AndroidViewModel(context) {

    val repository: SessionRepository

    init {
        // Takes the Application context, so the repository holds no Activity.
        repository = SessionRepository.SOURCE.getInstance(context) as SessionRepository
    }

    /** Starts the complaint, return or repair for the order. */
    fun submitComplaintStep1(orderNumber: String, type: ComplaintType): LiveData<StepResult<UpdateAfterSalesProcessData>> =
        step { SubmitComplaintWithCodeCoroutine(it, this, orderNumber, type).invoke() }

    /** Sends the articles the customer claims. */
    fun submitClaimedArticles(code: String, articles: List<AfterSalesArticle>): LiveData<StepResult<UpdateAfterSalesProcessData>> =
        step { GetItemListCoroutine(it, this, code, articles).invoke() }

    fun postRepairEntry(body: RepairEntryRequestBody): LiveData<StepResult<UpdateAfterSalesProcessData>> =
        step { RepairEntryCoroutine(it, this, body).invoke() }

    fun postUpdate(data: UpdateAfterSalesProcessData): LiveData<StepResult<UpdateAfterSalesProcessData>> =
        step { UpdateProcessCoroutine(it, this, data).invoke() }

    /** The order's articles that can be claimed. */
    fun getComplaintEntries(code: String): LiveData<StepResult<OrderHistoryDetail>> =
        step { GetStatusCoroutine(it, this, code).invoke() }

    /** Submits the whole complaint. */
    fun getOrders(code: String): LiveData<StepResult<Any?>> =
        step { GetOrdersCoroutine(it, this, code).invoke() }

    /** The addresses a complaint's articles can be picked up from; null when the call fails. */
    fun getAddresses(code: String): AddressList? = BaseRepository.toErrorResult<AddressList>(BaseRepository.createService(ComplaintApi::class.java)
        .getComplaintAddresses(MainApplication.restClient!!.getUserId(null), code)).data

    /**
     * Runs the call off the main thread; its DataResult becomes a Success with the body, or an Error
     * with the backend's message (also when the call throws).
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> step(call: suspend (MutableLiveData<DataResult<Any>>) -> Unit): LiveData<StepResult<T>> {
        val results = MutableLiveData<DataResult<Any>>()
        var thrown: Exception? = null
        viewModelScope.launch(Dispatchers.IO) {
            try {
                call(results)
            } catch (e: Exception) {
                thrown = e
                results.postValue(DataResult(eu.galdarex.bgrouplibrary.repository.RequestState.ofError(null), null))
            }
        }
        return results.map { result ->
            if (result.state.success) StepResult.Success(result.data as T)
            else StepResult.Error(Exception(result.state.error?.message ?: thrown?.message))
        }
    }
}
