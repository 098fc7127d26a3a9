/*
 * Supplies the title view for the inherited title and content layout. It inflates a title row and
 * applies a localized text key, padding and an optional icon tint from XML attributes. Each click
 * on the row flips expanded, swaps in and starts the matching animated drawable, calls the
 * inherited expand or collapse, and then invokes scrollEvent.
 */
package eu.galdarex.bgrouplibrary.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.common.IdGenerator
import eu.galdarex.bgrouplibrary.R
import ui.attrs.ThemeAttributeIds
import app.view.util.ViewHelpers

class BernerTitleContentProgress(context: Context, attrs: AttributeSet?) : TitleContentProgress(context, attrs) {
    lateinit var imageView: AppCompatImageView
    var animatedDrawable: AnimatedVectorDrawable? = null
    var alternateDrawable: AnimatedVectorDrawable? = null
    /**
     * Invoked after every expand or collapse click, once the content change has been requested.
     */
    var scrollEvent: (() -> Unit)? = null
    /**
     * Starts false, so the first click expands and plays animatedDrawable, and the next click
     * collapses with alternateDrawable.
     */
    var expanded = false

    override fun createTitle(context: Context, attrs: AttributeSet?): View {
        val inflater = ViewHelpers.getLayoutInflater(this)
        // Inflated without a parent, and this method only returns the view without attaching it.
        val view = inflater.inflate(R.layout.view_title_category, null, false)
        val attributes = context.obtainStyledAttributes(attrs, ThemeAttributeIds.attrIdsN)
        val textKey = attributes.getString(1)
        val titleStyleableAttributes = context.obtainStyledAttributes(attrs, ThemeAttributeIds.attrIdsB)
        // Padding defaults to 0, is truncated to whole pixels and is applied to all four sides of
        // the title.
        val padding = titleStyleableAttributes.getDimension(1, 0f)
        attributes.recycle()
        val textProgress = view.findViewById<TextProgress>(R.id.textTitle)
        title = textProgress.also { it.textView.setTextByKey(textKey) }
        title.id = IdGenerator.nextId()
        val intPadding = padding.toInt()
        title.setPadding(intPadding, intPadding, intPadding, intPadding)
        imageView = view.findViewById(R.id.imageView)
        // The tint is applied only when the attribute is set, and SRC_IN replaces the icon's own
        // colors with it.
        if (titleStyleableAttributes.hasValue(0)) {
            val tint = titleStyleableAttributes.getColor(0,
                    ContextCompat.getColor(context, R.color.blue))
            imageView.imageTintList = ColorStateList.valueOf(tint)
            imageView.imageTintMode = PorterDuff.Mode.SRC_IN
        }
        titleStyleableAttributes.recycle()
        animatedDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_collapse_animated, null) as AnimatedVectorDrawable
        alternateDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_collapse_animated_alternate, null) as AnimatedVectorDrawable
        view.setOnClickListener {
            expanded = !expanded
            val drawable = if (expanded) animatedDrawable else alternateDrawable
            imageView.setImageDrawable(drawable)
            drawable?.start()
            if (expanded) expand() else collapse()
            scrollEvent?.invoke()
        }
        return view
    }

    companion object {
        const val DEFAULT_TINT = 0
    }
}
