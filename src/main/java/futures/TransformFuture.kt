package futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

/**
 * A future completed from a source future: completer sets its value, and sourceFuture is the
 * future still awaited (null once done).
 */
class TransformFuture(var sourceFuture: ListenableFuture<*>?) {
    var completer: CallbackToFutureAdapter.Completer<Any?>? = null

    fun cancel(mayInterruptIfRunning: Boolean) {
        completer?.setCancelled()
        sourceFuture?.cancel(mayInterruptIfRunning)
    }
}
