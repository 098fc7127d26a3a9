package app.scan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.core2.LiveDataObserver
import app.core2.ProductScanResult
import eu.galdarex.bgrouplibrary.repository.DataResult

/**
 * Waits for the cart's answer to the queued scans sent by [owner] (kind 1), then stops observing
 * [source] and hands the outcome to the owner's scan result: the cart's data when the request
 * succeeded, else the same result as when nothing could be sent.
 */
class ScanQueueObserver(val owner: LiveDataObserver, val source: LiveData<*>, val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        val result = value as DataResult<*>?
        if (result != null && result.state.busy) {
            return
        }
        source.removeObserver(this)
        (owner.sink as MutableLiveData<Any?>).value =
            if (result != null && result.state.success) ProductScanResult(false, false, result.data)
            else ProductScanResult(true, false, 0)
    }
}
