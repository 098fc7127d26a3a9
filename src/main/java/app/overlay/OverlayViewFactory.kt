/*
 * Builds overlay views on demand as a zero-argument function. It extends Lambda with arity 0, so
 * it can be passed wherever a () -> Any is expected. Kind 0 wraps the state's content in a new
 * full-size FrameLayout, and every other kind returns the state's lazy view.
 */
package app.overlay

import android.view.View
import android.widget.FrameLayout
import kotlin.jvm.internal.Lambda

class OverlayViewFactory(
    private val state: DatabaseHolder,
    private val kind: Int
) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val overlayContentContainer = FrameLayout(state.context)
                // The container starts invisible.
                overlayContentContainer.visibility = View.INVISIBLE
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                overlayContentContainer.layoutParams = layoutParams
                overlayContentContainer.addView(state.content)
                // A background colour is set only when the style defines one.
                state.config.style.backgroundColor?.let {
                    overlayContentContainer.setBackgroundColor(it)
                }
                return overlayContentContainer
            }

            else -> return state.lazyView.value
        }
    }

}
