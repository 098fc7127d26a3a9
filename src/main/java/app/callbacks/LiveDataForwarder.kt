package app.callbacks

import androidx.lifecycle.MutableLiveData
import eu.galdarex.bgrouplibrary.tools.AbstractCartEntryController.Callback

/**
 * Hands the outcome of a cart entry operation, as BookmarkRepository.quickAdd gives it once the
 * list is loaded again, on to [target]. [kind] 1 is the only role the app gives it.
 */
class LiveDataForwarder(private val target: MutableLiveData<Callback>, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        target.value = value as Callback?
    }
}
