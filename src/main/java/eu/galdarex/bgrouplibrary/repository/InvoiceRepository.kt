package eu.galdarex.bgrouplibrary.repository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.api.InvoiceApi
import app.common.MainApplication
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceContentType
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceResponseBody
import eu.galdarex.bgrouplibrary.data.invoice.requests.InvoiceDownloadRequestBody
import eu.galdarex.bgrouplibrary.data.invoice.requests.InvoiceRequestBody
import eu.galdarex.bgrouplibrary.data.user.Department
import eu.galdarex.bgrouplibrary.data.user.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import app.util2.AppUtils

class InvoiceRepository(val context: Context) : BaseRepository(context) {

    companion object : SingletonHolder<InvoiceRepository, Context>(::InvoiceRepository)

    fun loadInvoices(department: Department?, user: User): MutableLiveData<Any?> {
        val cacheResponse = MutableLiveData<Any?>()
        val token = MainApplication.restClient!!.getUserId(null)
        // Prefers the department's uid and falls back to the user's unit uid only when no
        // department is given.
        val unitUId = department?.uid ?: user.unit.uid

        val service: InvoiceApi = createService(InvoiceApi::class.java)
        // Both non-null assertions throw here, on the calling thread, before any coroutine is
        // launched.
        val request = service.getInvoicePreview(token!!, unitUId!!)

        (AppUtils.getLifecycleOwner(context))?.let { lifecycleOwner ->
            lifecycleOwner.launch(Dispatchers.IO) {
                // Runs the invoice request and publishes its result
                try {
                    // execute() blocks, so it runs inside the launched coroutine.
                    val response = request.execute()
                    cacheResponse.postValue(DataResult(RequestState.ofResult(false), response.body()))
                } catch (e: Exception) {
                    e.printStackTrace()
                    cacheResponse.postValue(DataResult(RequestState.ofResult(false), null))
                }
            }
        }

        // Returned at once and filled later by postValue; it stays empty when there is no
        // lifecycle owner, and gets a result with no body when the request throws.
        return cacheResponse
    }

    /**
     * Fetches the unit's invoices between from and to, narrowed by the search text and the invoice
     * type when given; the returned LiveData gets the list, or the error, once the request is done.
     */
    fun getInvoices(from: DateTime, to: DateTime, searchQuery: String?, unitId: String, invoiceType: String?): MutableLiveData<DataResult<InvoiceResponseBody?>> {
        val result = MutableLiveData<DataResult<InvoiceResponseBody?>>()
        val token = MainApplication.restClient!!.getUserId(null)
        val request = createService(InvoiceApi::class.java)
            .createInvoice(token!!, InvoiceRequestBody(from.millis, to.millis, searchQuery, unitId, invoiceType))
        AppUtils.getLifecycleOwner(context)?.launch(Dispatchers.IO) {
            result.postValue(toErrorResult(request))
        }
        return result
    }

    /**
     * Downloads the invoice of the order in contentType; the returned LiveData gets the file, or
     * the error, once the request is done. It stays empty when there is no lifecycle owner.
     */
    fun RequestDataSave(invoiceNumber: String, orderNumber: String, departmentUid: String, contentType: InvoiceContentType): MutableLiveData<DataResult<Any?>> {
        val result = MutableLiveData<DataResult<Any?>>()
        val token = MainApplication.restClient!!.getUserId(null)
        val request = createService(InvoiceApi::class.java)
            .downloadInvoice(token!!, InvoiceDownloadRequestBody(invoiceNumber, orderNumber, departmentUid, contentType))
        AppUtils.getLifecycleOwner(context)?.launch(Dispatchers.IO) {
            result.postValue(toErrorResult(request))
        }
        return result
    }
}
