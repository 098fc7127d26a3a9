package eu.galdarex.bgrouplibrary.repository

import android.content.Context
import app.address.adapter.CallbackAdapter
import app.callbacks2.CustomerCallable
import app.callbacks2.DatabaseProvider
import app.callbacks2.TssScanEntryCallable
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.data.db.tss.Customer
import eu.galdarex.bgrouplibrary.data.db.tss.TssScanEntry
import eu.galdarex.bgrouplibrary.database.Database
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.CartApi
import app.common.MainApplication
import eu.galdarex.bgrouplibrary.data.db.tss.CustomerProducts
import eu.galdarex.bgrouplibrary.network.retrofit.SaveCartRequestBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CustomerRepository(repositoryContext: Context) : BaseRepository(repositoryContext) {

	val context: Context = repositoryContext
    /**
     * The database is opened when the repository is constructed, not on first use.
     */
    val database: Database = DatabaseProvider.openEncryptedDatabase(context)
    val lazyDao by ViewHelpers.createUnsafeLazy(LazyInitializers.apiClientProvider)

	// The constructor reference serves as the factory, so the holder builds the repository from a
	// Context.
	companion object : SingletonHolder<CustomerRepository, Context>(::CustomerRepository)

    fun insertScanEntry(scanEntry: TssScanEntry, serviceFunction: (Any?) -> Unit) {
        // serviceFunction receives the insert result through CallbackAdapter.
        Database.query(TssScanEntryCallable(database, scanEntry, 0), CallbackAdapter(serviceFunction)::onResult)
    }
	
	fun observeCustomers() = database.customerDao().customers()

    fun insertCustomer(customer: Customer) {
	    // Goes through update with no callback, so the caller gets no result. Kind 1 overwrites the
	    // stored row with the same id.
	    Database.update(database, CustomerCallable(database, customer, 1))
    }

    /** Deletes the stored customer with this id off the main thread; onDone runs on the main thread after. */
    fun deleteCustomer(id: Long, onDone: () -> Unit) {
        Database.query({ database.openHelper.writableDatabase.delete("customer", "id = ?", arrayOf<Any?>(id)) }, { onDone() })
    }

    /** Inserts the customer off the main thread; onCreated gets the new row id on the main thread. */
    fun createCustomer(customer: Customer, onCreated: (Any?) -> Unit) {
        Database.query(CustomerCallable(database, customer, 0), onCreated)
    }

    /** The customer with each scan entry and its resolved product, posted once they are loaded. */
    fun getCustomerProducts(customerId: Long): LiveData<CustomerProducts> {
        val liveData = MutableLiveData<CustomerProducts>()
        CoroutineScope(Dispatchers.IO).launch {
            CustomerProductsBuilder(liveData, ArrayList(), this@CustomerRepository, customerId).build()
        }
        return liveData
    }

    /** Sends the customer's list to the shop as a saved cart; the result is posted when the request is done. */
    fun saveCart(body: SaveCartRequestBody): LiveData<DataResult<Any?>> {
        val result = MutableLiveData<DataResult<Any?>>()
        val request = createService(CartApi::class.java).saveCart(MainApplication.restClient!!.resolveUserId(null), body)
        CoroutineScope(Dispatchers.IO).launch { result.postValue(toErrorResult(request)) }
        return result
    }

}
