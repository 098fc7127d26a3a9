/*
 * Button made of an icon and a label, configured from XML: attribute index 1 is a key localized
 * into the label text, and index 0 is a drawable resource for the icon.
 */
package eu.galdarex.bgrouplibrary.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import ui.attrs.ThemeAttributeIds
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import androidx.viewbinding.ViewBindings

class IconTextButton(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    init {
        // Inflated without attaching and then added explicitly, so the inflated root becomes this
        // layout's child.
        val components = LayoutInflater.from(context).inflate(R.layout.view_icon_text_button,
        this, false)
        addView(components)
        val image = ViewBindings.findChildViewById<View>(components, R.id.image) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: " + components.resources.getResourceName(R.id.image))
        val label = ViewBindings.findChildViewById<View>(components, R.id.label) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + components.resources.getResourceName(R.id.label))
        // Reads the attributes against iconTextButtonAttrs with no default style attribute or
        // default style.
        val theme = context.theme.obtainStyledAttributes(attrs, ThemeAttributeIds.iconTextButtonAttrs,0,0)

        // Without attribute 1 the label is GONE rather than showing empty text.
        if (theme.hasValue(1)) {
            label.setText(LocalizationManager.localize(theme.getString(1)).toString())
        } else {
            label.visibility = View.GONE
        }

        // Without attribute 0 the image keeps whatever the layout gives it.
        if (theme.hasValue(0)) {
            image.setImageResource(theme.getResourceId(0,0))
        }
        // The TypedArray must be recycled once both values are read and not used afterwards.
        theme.recycle()

    }
}
