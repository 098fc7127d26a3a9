/*
 * Closes the held ImageProxy when the Play services task completes, whether it succeeded or
 * failed, for every mode value.
 */
package app.scanner

import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class CloseOnCompleteListener(
    private val closeable: ImageProxy,
    private val mode: Int
) : OnCompleteListener<Any> {

    override fun onComplete(task: Task<Any>) {
        when (mode) {
            0 -> closeable.close()
            else -> closeable.close()
        }
    }
}
