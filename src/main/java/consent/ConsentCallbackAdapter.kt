package consent

import androidx.lifecycle.MutableLiveData

/**
 * A callback that hands each value it gets on to the LiveData it wraps: a consent language change
 * status, or (kind 3) a result passed through unfiltered. postValue, so it may be called from any
 * thread.
 */
class ConsentCallbackAdapter(val target: MutableLiveData<*>, val kind: Int) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        (target as MutableLiveData<Any?>).postValue(value)
    }
}
