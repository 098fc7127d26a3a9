package requests

import androidx.lifecycle.MutableLiveData
import api.ApiResult
import eu.galdarex.bgrouplibrary.data.SharedCartEntry
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver
import java.util.LinkedList

/**
 * Collects the products of a shared list's entries. The caller moves each entry from queue to
 * pending and requests its product; once no entry is queued or pending, the entries whose product
 * was found go to liveData in the order their answers came, or null when none was found.
 */
class ConsentSetupParams(private val liveData: MutableLiveData<List<SharedCartEntry?>?>) {

    val queue = LinkedList<SharedCartEntry>()
    val pending = ArrayList<SharedCartEntry>()
    private val order = ArrayList<SharedCartEntry>()
    private val found = HashMap<SharedCartEntry, SharedCartEntry>()

    /** The product request's answer for entry; a failed request hands on null. */
    fun receiverFor(entry: SharedCartEntry): ResponseReceiver = object : ResponseReceiver() {
        override fun onResponse(result: ApiResult<*>?) = onResult(entry, result?.data as? Product)
        override fun onError(result: ApiResult<*>?) = onResult(entry, null)
    }

    @Synchronized
    fun onResult(entry: SharedCartEntry, product: Product?) {
        if (entry !in order) order.add(entry)
        if (product != null) found[entry] = SharedCartEntry(entry.code, entry.amount, product)
        pending.remove(entry)
        if (pending.isEmpty() && queue.isEmpty()) {
            val entries = order.mapNotNull { found[it] }
            liveData.postValue(entries.ifEmpty { null })
        }
    }
}
