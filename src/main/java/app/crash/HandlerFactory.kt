/*
 * Builds a Handler for a given Looper whose messages are asynchronous where the platform allows
 * it, so sync barriers on that looper do not hold them back. The companion's init tries this once
 * for the main looper and wraps the result as a coroutine dispatcher.
 */
package app.crash

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Factory class that creates the main thread handler
 */
abstract class HandlerFactory {
    companion object {
        @Volatile
        private var choreographer: Choreographer? = null

        /**
         * Runs when the companion is first loaded; any exception is swallowed and the dispatcher
         * is discarded, so a failure here never stops class loading.
         */
        init {
            runCatching {
                createAsync(Looper.getMainLooper()).asCoroutineDispatcher()
            }.getOrNull()
        }

        @JvmStatic
        fun createAsync(looper: Looper): Handler {
            // From API 28 on, the public static Handler.createAsync is called through reflection.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            } else {
                try {
                    val constructor = Handler::class.java
                        .getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType
                        )
                    // The final true asks for an async handler.
                    constructor.newInstance(looper, null, true)
                } catch (ignored: NoSuchMethodException) {
                    // Hidden constructor absent. Fall back to non-async constructor.
                    Handler(looper)
                }
            }
        }
    }
}
