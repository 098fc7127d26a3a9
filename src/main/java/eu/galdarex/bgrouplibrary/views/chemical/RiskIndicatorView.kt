package eu.galdarex.bgrouplibrary.views.chemical

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.chemical.risk.RiskIndicatorLevel
import app.chemical.risk.RiskLevel
import app.common.ViewUtils.dpToPx
import app.util2.AppUtils.Companion.getColorInt
import app.view.util.setGone
import app.view.util.setVisible
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

/**
 * Draws a risk level as a row of three icons through the static setRiskLevel, with the icon size
 * picked by a RiskIndicatorLevel. A null or empty level hides the view. Any other level clears the
 * old icons and rebuilds all three, so repeated calls never stack icons. The level text picks how
 * many leading icons show ic_panda: one for low risk, two for medium, three for high. The
 * remaining icons show a blue-tinted question mark.
 */
class RiskIndicatorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    companion object {

        fun setRiskLevel(riskIndicatorView: RiskIndicatorView, riskLevel: String?, isCurrentRiskLevel: RiskIndicatorLevel) {
            // Hiding is undone by a later call with a non-empty level, which sets the view visible
            // again at the end.
            if (riskLevel.isNullOrEmpty()) {
                riskIndicatorView.setGone()
            } else {
                riskIndicatorView.removeAllViews()

                val textView = AppCompatTextView(riskIndicatorView.context, null, R.style.BoldText)
                textView.setTextColor(getColorInt(R.color.bberner_blue, riskIndicatorView.context))
                textView.setTypeface(null, Typeface.NORMAL)
                val label = LocalizationManager.localize("chemical_database_risklevel")
                textView.text = "$label "

                // There are always exactly three icons, with index 0 to 2. The index both chooses
                // the drawable and decides whether a left margin is added.
                for ((index, imageView: AppCompatImageView) in listOf(AppCompatImageView(riskIndicatorView.context, null), AppCompatImageView(riskIndicatorView.context, null), AppCompatImageView(riskIndicatorView.context, null)).withIndex()) {
                    // This when has no else branch, so a new RiskIndicatorLevel value needs its
                    // own dimension branch here.
                    val size = when (isCurrentRiskLevel) {

                        RiskIndicatorLevel.IndicatorLevelSmall -> riskIndicatorView.resources.getDimensionPixelSize(R.dimen.risk_indicator_level_small)
                        RiskIndicatorLevel.IndicatorLevelMedium -> riskIndicatorView.resources.getDimensionPixelSize(R.dimen.risk_indicator_level_medium)
                        RiskIndicatorLevel.IndicatorLevelLarge -> riskIndicatorView.resources.getDimensionPixelSize(R.dimen.risk_indicator_level_large)
                        RiskIndicatorLevel.IndicatorLevelHuge -> riskIndicatorView.resources.getDimensionPixelSize(R.dimen.risk_indicator_level_huge)
                    }

                    // Each icon is a square of the chosen size.
                    val layoutParams = LinearLayout.LayoutParams(size, size)

                    // Matching ignores case, and any other non-empty text counts as high risk. For
                    // example, "mediumrisk" maps to MEDIUMRISK, while "medium" maps to HIGHRISK.
                    when (when {
                        "LOWRISK".equals(riskLevel, ignoreCase = true) -> RiskLevel.LOWRISK
                        "MEDIUMRISK".equals(riskLevel, ignoreCase = true) -> RiskLevel.MEDIUMRISK
                        else -> RiskLevel.HIGHRISK
                    }) {

                        RiskLevel.LOWRISK -> {
                            if (index == 0) {
                                imageView.setImageResource(R.drawable.ic_panda)
                            } else {
                                imageView.setImageResource(R.drawable.ic_question_mark)
                                imageView.setColorFilter(ContextCompat.getColor(riskIndicatorView.context, R.color.bberner_blue))
                            }
                        }
                        // For medium risk, icons 0 and 1 get ic_panda and icon 2 gets the tinted
                        // question mark.
                        RiskLevel.MEDIUMRISK -> {
                            if (index == 0 || index == 1) {
                                imageView.setImageResource(R.drawable.ic_panda)
                            } else {
                                imageView.setImageResource(R.drawable.ic_question_mark)
                                imageView.setColorFilter(ContextCompat.getColor(riskIndicatorView.context, R.color.bberner_blue))
                            }
                        }
                        // Every index from 0 to 2 passes this check, so high risk shows three
                        // untinted ic_panda icons.
                        RiskLevel.HIGHRISK -> {
                            if (index == 0 || index == 1 || index == 2) {
                                imageView.setImageResource(R.drawable.ic_panda)
                            }
                        }
                    }

                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    // An 8dp gap goes before the second and third icons only, so the row starts
                    // flush with the view.
                    if (index != 0) {
                        layoutParams.leftMargin = dpToPx(riskIndicatorView.context, 8f).toInt()
                    }
                    layoutParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL

                    riskIndicatorView.addView(imageView, layoutParams)
                }

                riskIndicatorView.setVisible()
            }
        }
    }
}
