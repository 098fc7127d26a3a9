package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts the app's coroutine bodies (SuspendLambda classes that take a CoroutineScope) on a scope.
 */
class CoroutineLauncher(val scope: CoroutineScope) {

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    companion object {
        /**
         * flags is the default-argument mask of the call: with bit 1 set the context is ignored
         * and the scope's own is used.
         */
        @JvmStatic
        fun launch(scope: CoroutineScope, context: CoroutineContext?, block: Function2<*, *, *>, flags: Int): Job {
            @Suppress("UNCHECKED_CAST")
            val body = block as suspend CoroutineScope.() -> Unit
            val ctx = if (flags and 1 != 0 || context == null) EmptyCoroutineContext else context
            return scope.launch(ctx, block = body)
        }

        @JvmStatic
        fun scopeOf(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
    }
}
