package ssp

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.CustomerServiceApi
import app.api.SalesRepApi
import eu.galdarex.bgrouplibrary.data.ssp.CustomerService
import eu.galdarex.bgrouplibrary.data.ssp.CustomerServiceData
import eu.galdarex.bgrouplibrary.data.ssp.SalesRepData
import eu.galdarex.bgrouplibrary.repository.BaseRepository
import eu.galdarex.bgrouplibrary.repository.DataResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

/**
 * Loads the self-service data of the customer service and sales rep screens. The fetches block,
 * so callers run them on [dispatcher].
 */
class SspViewModel(application: Application) : AndroidViewModel(application) {
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /** The customer's booked services; null when the request fails. A null token lets the session's token through. */
    fun fetchCustomerServices(): List<CustomerService>? =
        BaseRepository.toErrorResult<CustomerServiceData>(
            BaseRepository.createService(CustomerServiceApi::class.java).getCustomerServiceData(null)
        ).data?.booked

    /** The last sales rep result, which the sales rep screen shows. */
    val salesRep = MutableLiveData<DataResult<SalesRepData>>()

    /** Whether the signed-in sales rep's data could be loaded; the result goes to [salesRep]. */
    fun fetchCustomers(): Boolean {
        val result = BaseRepository.toErrorResult<SalesRepData>(
            BaseRepository.createService(SalesRepApi::class.java).fetchSalesRep()
        )
        salesRep.postValue(result)
        return result.state.success
    }

    /** The sales rep's photo as the response body, posted once the request on [dispatcher] ends. */
    fun getSalesRepImage(channel: String, imageId: String): LiveData<DataResult<ResponseBody>> {
        val result = MutableLiveData<DataResult<ResponseBody>>()
        viewModelScope.launch(dispatcher) {
            result.postValue(
                BaseRepository.toErrorResult(
                    BaseRepository.createService(SalesRepApi::class.java).getSalesRepImage(channel, imageId)
                )
            )
        }
        return result
    }
}
