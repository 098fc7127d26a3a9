package eu.galdarex.bgrouplibrary.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import eu.galdarex.bgrouplibrary.R
import listeners.OnCheckedChangeListener
import listeners.TriState

/**
 * Image button with UNCHECKED, CHECKED and INDETERMINATE states. A click never produces
 * INDETERMINATE; a list sets the state its row stands for and then calls updateImage.
 */
class TriStateCheckbox(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageButton(context, attrs, 0) {
    var state: TriState = TriState.UNCHECKED
    private val unchecked: Drawable?
    private val checked: Drawable?
    private val indeterminate: Drawable?
    var onCheckedChangeListener: OnCheckedChangeListener? = null

    init {
        checked = ContextCompat.getDrawable(
            context, R.drawable.ic_checkbox_selected
        )
        indeterminate = ContextCompat.getDrawable(
            context, R.drawable.ic_checkbox_indeterminate
        )
        unchecked = ContextCompat.getDrawable(
            context, R.drawable.ic_checkbox_unselected
        )

        // Removing the button's default background leaves only the state drawable visible.
        background = null
        // The image is applied once here so the initial UNCHECKED drawable shows before any click.
        updateImage()
        setOnClickListener {
            toggleState()
        }

    }

    fun toggleState() {
        // Checked goes back to unchecked; every other state becomes checked
        state = when (state) {
            TriState.UNCHECKED -> TriState.CHECKED
            TriState.CHECKED -> TriState.UNCHECKED
            TriState.INDETERMINATE -> TriState.CHECKED
        }

        updateImage()
        // The listener runs after the image has changed and receives the new state.
        onCheckedChangeListener?.onChanged(state)
    }

    fun updateImage() {
        val drawable = when (state) {
            TriState.UNCHECKED -> unchecked
            TriState.CHECKED -> checked
            TriState.INDETERMINATE -> indeterminate
        }
        setImageDrawable(drawable)
    }
}
