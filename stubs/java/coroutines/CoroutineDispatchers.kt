// Hand-on: the app's names for kotlinx.coroutines' dispatchers (kotlinx.coroutines.Dispatchers does the work).
package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object CoroutineDispatchers {
    @JvmField
    val background: CoroutineDispatcher = Dispatchers.IO

    @JvmField
    val IO: CoroutineDispatcher = Dispatchers.IO
}

object DispatcherProvider {
    @JvmField
    val background: CoroutineDispatcher = Dispatchers.IO
}
