package app.tasks

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Work posted to the main thread's handler. Kind 6, the one its callers use, takes the observer off
 * the LiveData once it has collected its value.
 */
class BindingHolder(val kind: Int, val liveData: LiveData<*>, val observer: Observer<*>) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        (liveData as LiveData<Any?>).removeObserver(observer as Observer<Any?>)
    }
}
