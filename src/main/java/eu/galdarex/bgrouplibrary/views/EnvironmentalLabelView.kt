/*
 * Shows an icon for one EnvironmentLabel, plus an optional localized protection text and a row of
 * asterisks. The asterisk row and the protection text are shown only when
 * CcpaFieldParser.isEnabled returns true for the company from CompanyRepository. The asterisk
 * check runs once at construction, and the protection text check runs on each setLabel call.
 * setLabel also makes the whole view visible.
 */
package eu.galdarex.bgrouplibrary.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.product.data.EnvironmentLabel
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import consent.CcpaFieldParser
import text.StringUtils
import app.view.util.ViewHelpers

class EnvironmentalLabelView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val icon: AppCompatImageView

    private val asteriskText: TextView

    private val protectionText: TextView

    init {
        val layoutInflater = LayoutInflater.from(context)
        val innerView = layoutInflater.inflate(R.layout.view_environmental_label, this, true)

        icon = innerView.findViewById(R.id.label_icon)
        asteriskText = innerView.findViewById(R.id.asterisk_text)
        // Asterisk visibility is decided once here and is not re-checked later.
        ViewHelpers.setVisibleOrGone(asteriskText, CcpaFieldParser.isEnabled(CompanyRepository.getInstance(context.applicationContext).company))
        protectionText = innerView.findViewById(R.id.protection_text)

        val attributesCollection = context.theme.obtainStyledAttributes(attrs, R.styleable.EnvironmentalLabelView, 0, 0)
        if (attributesCollection.hasValue(R.styleable.EnvironmentalLabelView_label)) {
            // The XML value is used as an index into EnvironmentLabel.values(). It must lie
            // between 0 and the number of entries minus one, or the array lookup throws.
            val enumIndex = attributesCollection
                    .getInteger(R.styleable.EnvironmentalLabelView_label, EnvironmentLabel.CLIMATE.ordinal)
            val label = EnvironmentLabel.values()[enumIndex]
            // animated is false here, so labels set from XML never show the protection text.
            setLabel(label, animated = false)
        }
        attributesCollection.recycle()
    }

    fun setLabel(label: EnvironmentLabel, animated: Boolean) {
        // This when covers every enum entry, so a new EnvironmentLabel needs a branch here and in
        // the key mapping below.
        val icon: Int = when (label) {
            EnvironmentLabel.CLIMATE -> R.drawable.ic_icon_climate
            EnvironmentLabel.ECO -> R.drawable.ic_icon_eco
            EnvironmentLabel.RESIDENT -> R.drawable.ic_icon_resident
            EnvironmentLabel.USER -> R.drawable.ic_icon_user_second
        }

        val protection = protectionText
        // animated acts only as a switch for the protection text. When it is false, or the company
        // check fails, the text is hidden.
        if (animated && CcpaFieldParser.isEnabled(CompanyRepository.getInstance(context.applicationContext).company)) {
            val protectText: String = when (label) {
                EnvironmentLabel.CLIMATE -> "environment_info_climate_protect"
                EnvironmentLabel.ECO -> "environment_info_eco_protect"
                EnvironmentLabel.RESIDENT -> "environment_info_resident_protect"
                EnvironmentLabel.USER -> "environment_info_user_protect"
            }
            // For CLIMATE, the text is " = " followed by the localized value of
            // environment_info_climate_protect.
            protection.text = " = " + LocalizationManager.localize(protectText)
            protection.visibility = View.VISIBLE
        } else {
            protection.visibility = View.GONE
        }
        this.icon.setImageResource(icon)
        // Making the view visible undoes the hide that EnvironmentalGroupView.bindProduct applies
        // before binding.
        ViewHelpers.setVisibleOrGone(this, true)
    }

    /**
     * The text is StringUtils.repeat applied to the count and "*". EnvironmentalGroupView calls
     * this with 2 for its secondary label.
     */
    fun setAsteriskCount(asteriskCount: Int) {
        asteriskText.text = StringUtils.repeat(asteriskCount, "*")
    }
}
