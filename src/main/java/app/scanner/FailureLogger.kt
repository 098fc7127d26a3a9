/*
 * Logs a failed Play services task at error level under the tag FailureLogger, with its stack
 * trace. The message falls back to the exception's string form when its message is null.
 */
package app.scanner

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import eu.galdarex.bgrouplibrary.tools.CartModificationWrapper

class FailureLogger(
    private val owner: CartModificationWrapper,
    private val mode: Int
) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        when (mode) {
            0 -> {
                Log.e("FailureLogger", exception.message ?: exception.toString(), exception)
            }
            else -> {
                Log.e("FailureLogger", exception.message ?: exception.toString(), exception)
            }
        }
    }
}
