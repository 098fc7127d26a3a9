/*
 * A no-argument callback that shows the listener's loading state when kind is 0 and hides it for
 * any other kind.
 */
package app.handlers

import app.ui4.ToolbarActivity
import kotlin.jvm.internal.Lambda

class DispatchAction(listener: PickerStateListener, @JvmField val kind: Int) : Lambda<Unit>(0), () -> Unit {

    /**
     * The listener must also be a ToolbarActivity, or construction throws ClassCastException.
     */
    @JvmField
    val listener: ToolbarActivity = listener as ToolbarActivity

    override fun invoke() {
        when (kind) {
            // The stored ToolbarActivity is cast back to the listener interface it was given as.
            0 -> (listener as PickerStateListener).showLoading()
            else -> (listener as PickerStateListener).hideLoading()
        }
    }
}
