package messages

import android.app.Activity
import com.google.android.material.snackbar.Snackbar

/**
 * A short message at the bottom of a screen, shown for a given number of milliseconds.
 */
class MessageBar private constructor(private val snackbar: Snackbar) {

    fun show() = snackbar.show()

    /** Closes the bar; event tells why (Snackbar's dismiss events, 1 for its action). */
    fun dismiss(event: Int) = snackbar.dismiss()

    companion object {
        /** Null when there is no activity to show it in. */
        @JvmStatic
        fun make(activity: Activity?, text: String, durationMs: Int): MessageBar? {
            val content = activity?.findViewById<android.view.View>(android.R.id.content) ?: return null
            return MessageBar(Snackbar.make(content, text, durationMs))
        }
    }
}
