/*
 * Builds a category tile from a cut-corner layout. init inflates the layout, checks that its
 * guideline, icon, title and subtitle views exist, wraps them in a binding, and fills the icon and
 * texts from XML attributes. The alpha and visibility overrides copy each change onto the subtitle
 * text.
 */
package eu.galdarex.bgrouplibrary.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import app.binding.CutCornerLocalizableBinding
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable
import ui.attrs.ThemeAttributeIds
import app.view.util.ViewHelpers

class ConstructionItemView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    lateinit var binding: CutCornerLocalizableBinding
    override fun setAlpha(alpha: Float) {
        super.setAlpha(alpha)
        // Guards against calls made before init has assigned binding; such calls change only this
        // view.
        if (::binding.isInitialized) {
            binding.subtitleText.alpha = alpha
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Reads binding without that check, so it relies on init having finished.
        binding.subtitleText.visibility = visibility
    }

    init {
        val groupItemAttributes = context.theme.obtainStyledAttributes(attrs, ThemeAttributeIds.attrIdsE, 0, 0)
        val inflater = ViewHelpers.getLayoutInflater(this)
        // With attachToRoot true, inflate would return this FrameLayout instead of the inflated
        // root that is cast to CutCornerView below.
        val view = inflater.inflate(R.layout.view_construction_category, this, false)
        this.addView(view)
        val guideline: Guideline? = ViewBindings.findChildViewById(view, R.id.guideline)
        val icon: AppCompatImageView? = ViewBindings.findChildViewById(view, R.id.categoryIcon)
        val titleLabel: TextViewLocalizable? = ViewBindings.findChildViewById(view, R.id.categoryLabel)
        val subtitleLabel: TextViewLocalizable? = ViewBindings.findChildViewById(view, R.id.categorySubtitleLabel)
        // The guideline is only checked for presence and is not stored in the binding. A missing
        // view throws NullPointerException naming its resource.
        if (guideline == null || icon == null || titleLabel == null || subtitleLabel == null) {
            // report the first view of the layout that could not be found
            val missingId = when {
                guideline == null -> R.id.guideline
                icon == null -> R.id.categoryIcon
                titleLabel == null -> R.id.categoryLabel
                else -> R.id.categorySubtitleLabel
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = CutCornerLocalizableBinding(
                view as CutCornerView,
                icon,
                titleLabel,
                subtitleLabel,
        )
        binding.subtitleText.alpha = alpha
        // Attribute indices are 0 for the icon resource (default 0), 1 for the title key and 2 for
        // the subtitle key.
        binding.subtitleText.setTextByKey(groupItemAttributes.getString(2))
        binding.titleText.setTextByKey(groupItemAttributes.getString(1))
        binding.icon.setImageResource(groupItemAttributes.getResourceId(0, 0))
        groupItemAttributes.recycle()
    }
}
