/*
 * Holds one full-size child layer whose LayoutTransition animates CHANGING layout changes among
 * the layer's children.
 */
package app.overlay

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import android.view.ContextThemeWrapper
import ui.theme.PredefinedUiStyles

/**
 * There is no standard View constructor, so this view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class TransitionContainer(
    private val context: Context,
    private val styles: PredefinedUiStyles,
    private val hostContext: ContextThemeWrapper
) : FrameLayout(hostContext) {

    val layer = FrameLayout(hostContext).apply {
        layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.CHANGING)
        }
    }

    init {
        addView(layer)
    }

}
