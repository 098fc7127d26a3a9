/*
 * Loads a customer's article list and resolves a product for each article one after another. It
 * then posts the customer with those entries to the LiveData, from a background thread through
 * postValue. Nothing is posted when the list or its customer is null.
 */
package eu.galdarex.bgrouplibrary.repository

import androidx.lifecycle.MutableLiveData
import eu.galdarex.bgrouplibrary.data.db.ScanProduct
import eu.galdarex.bgrouplibrary.data.db.tss.CustomerProducts
import eu.galdarex.bgrouplibrary.data.db.tss.ScanEntryProduct
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CustomerProductsBuilder(
        private val liveData: MutableLiveData<CustomerProducts>,
        private val scanEntries: ArrayList<ScanEntryProduct>,
        private val repository: CustomerRepository,
        private val customerId: Long) {

    suspend fun build() {

        val customerArticleList = withContext(Dispatchers.Default) { ArticleListLoader(repository, customerId).load() }
        // entries mit produkte ermitteln
        customerArticleList?.articles?.forEach { scanEntry ->
            val product = withContext(Dispatchers.Default) { ResolveScanCoroutine(scanEntry, repository).resolve() }
            // The cast needs resolve to return a ScanProduct or null, and any other value throws.
            // Entries are appended to the caller's list without clearing it, and they are added
            // even when no customer follows.
            scanEntries.add( ScanEntryProduct(scanEntry, product as ScanProduct?))
        }

        val customer = customerArticleList?.customer ?: return
        val customerProducts = CustomerProducts(customer, scanEntries)
        liveData.postValue(customerProducts)

    }

}
