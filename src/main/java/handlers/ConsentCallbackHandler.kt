package handlers

import androidx.lifecycle.MutableLiveData
import com.usercentrics.sdk.UsercentricsReadyStatus

/**
 * The consent callbacks of ConsentListenerSetup. Kind 1 posts the consent result to the live data
 * that the application observes; kind 3 is the SDK's ready callback and hands a ready status to
 * the first callback and any failure to the second.
 */
class ConsentCallbackHandler(private val kind: Int, private val first: Any?, private val second: Any?) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            1 -> (second as MutableLiveData<Any?>).postValue(result)
            else -> if (result is UsercentricsReadyStatus) (first as (Any?) -> Unit)(result) else (second as (Any?) -> Unit)(result)
        }
    }
}
