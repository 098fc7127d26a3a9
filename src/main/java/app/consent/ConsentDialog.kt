package app.consent

import android.app.Dialog
import android.content.Context
import app.overlay.TransitionContainer

/**
 * The consent layer's dialog: its layer container, the status bar colour to put back when it
 * closes, and an optional action that runs before it is dismissed.
 */
class ConsentDialog(@JvmField val context: Context, @JvmField val dialog: Dialog) {
    @JvmField var container: TransitionContainer? = null
    @JvmField var dismissAction: (() -> Unit)? = null
    @JvmField var statusBarColor: Int? = null

    fun dismiss() {
        dialog.dismiss()
    }

    /** Runs the dismiss action once, then closes the dialog. */
    fun dismissDialogEffectively() {
        val action = dismissAction
        dismissAction = null
        action?.invoke()
        dismiss()
    }
}
