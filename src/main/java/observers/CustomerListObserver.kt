package observers

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Hands each value of [source] to [callback]. Kind 0 follows a customer's products for as long as
 * the screen lives, so every change of the list reaches the callback; any other kind stops
 * observing after the first value.
 */
class CustomerListObserver(
    private val callback: (Any?) -> Unit,
    private val source: LiveData<*>,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        if (kind != 0) source.removeObserver(this)
        callback(value)
    }
}
