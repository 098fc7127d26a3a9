/*
 * A toolbar whose background starts as a themed drawable or a fallback color and is later
 * recolored by profile mode. It also applies the headline style and sets its text from a
 * localization key.
 */
package eu.galdarex.bgrouplibrary.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.common.ProfileMode
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import ui.attrs.ThemeAttributeIds
import toolbar.LocalizableToolbar

class AdvancedToolbar(context: Context, attrs: AttributeSet) : LocalizableToolbar(context, attrs) {
    private var currentMode: ProfileMode? = null

    /**
     * PROFESSIONAL maps to orange, COMMERCIAL to dark green, and anything else, including REGULAR
     * or null, maps to blue.
     */
    private fun setBackgroundColor(mode: ProfileMode?) {
        val color: Int = when (mode) {
            ProfileMode.PROFESSIONAL -> R.color.orange
            ProfileMode.COMMERCIAL -> R.color.dark_green
            else -> R.color.blue
        }
        background = ColorDrawable(ContextCompat.getColor(context, color))
    }

    fun setUserMode(mode: ProfileMode?) {
        val newMode: ProfileMode = mode ?: ProfileMode.REGULAR
        // Repaints only when the mode changes. Because init records REGULAR, a first call with
        // null or REGULAR keeps the themed background.
        if (currentMode != newMode) setBackgroundColor(newMode)
        currentMode = mode ?: ProfileMode.REGULAR
    }

    init {
        val a = context.theme.obtainStyledAttributes(attrs, ThemeAttributeIds.attrIdsR, 0, 0)
        var bg0 = a.getDrawable(0)
        a.recycle()
        val bg1 = ColorDrawable(ContextCompat.getColor(context, R.color.bgroup_blue))

        background = bg0 ?: bg1
        textAppearance = R.style.AppearanceBgroup_Headline
        (this.label as AppCompatTextView?)?.setTextAppearance(context, R.style.AppearanceBgroup_Headline)

        LocalizationManager.initKeyFromAttributes(this, attrs)

        // In the layout editor the raw key is shown as text rather than being looked up.
        if (this.isInEditMode) this.setText(localizationKey) else this.setTextByKey(this.localizationKey)

        currentMode = ProfileMode.REGULAR
    }
}
