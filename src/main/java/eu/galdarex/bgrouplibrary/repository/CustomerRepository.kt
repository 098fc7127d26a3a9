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
	    // Goes through update with no callback, so the caller gets no result.
	    Database.update(database, CustomerCallable(database, customer, 0))
    }

    /** Deletes the stored customer with this id off the main thread; onDone runs on the main thread after. */
    fun deleteCustomer(id: Long, onDone: () -> Unit) {
        Database.query({ database.openHelper.writableDatabase.delete("customer", "id = ?", arrayOf<Any?>(id)) }, { onDone() })
    }

}
