package ssp

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.api.CustomerServiceApi
import app.api.SalesRepApi
import eu.galdarex.bgrouplibrary.data.ssp.CustomerService
import eu.galdarex.bgrouplibrary.data.ssp.CustomerServiceData
import eu.galdarex.bgrouplibrary.data.ssp.SalesRepData
import eu.galdarex.bgrouplibrary.repository.BaseRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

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

    /** Whether the signed-in sales rep's data could be loaded. */
    fun fetchCustomers(): Boolean =
        BaseRepository.toErrorResult<SalesRepData>(
            BaseRepository.createService(SalesRepApi::class.java).fetchSalesRep()
        ).state.success
}
