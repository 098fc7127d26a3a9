/*
 * Shows up to two environmental labels taken from a product's responsible lines. bindProduct first
 * hides both label views. Then it calls setLabel on the first line, and on the second line when
 * labelCount and the list size allow it. setLabel makes each label visible again.
 */
package eu.galdarex.bgrouplibrary.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.product.Product
import app.view.util.ViewHelpers

class EnvironmentalGroupView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * This value is only compared with 1, so any value of 2 or more shows both labels when the
     * product has at least two lines.
     */
    var labelCount = DEFAULT_COUNT

    companion object {
        private const val DEFAULT_COUNT = 2
        const val DEFAULT_INDEX = 0
    }

    val primaryLabel: EnvironmentalLabelView

    val secondaryLabel: EnvironmentalLabelView

    init {
        val layoutInflater = LayoutInflater.from(context)
        val innerView = layoutInflater.inflate(R.layout.view_environmental_group, this, true)

        primaryLabel = innerView.findViewById(R.id.primary_environmental_label)
        secondaryLabel = innerView.findViewById(R.id.secondary_environmental_label)

        val attributesCollection = context.theme.obtainStyledAttributes(attrs, R.styleable.EnvironmentalGroupView, 0, 0)
        if (attributesCollection.hasValue(R.styleable.EnvironmentalGroupView_labelCount)) {
            labelCount = attributesCollection
                    .getInteger(
                            R.styleable.EnvironmentalGroupView_labelCount, DEFAULT_COUNT)
        }
        attributesCollection.recycle()
    }

    /**
     * Hiding both labels first stops labels from a previous product remaining. For example, with
     * three lines and labelCount 2, the first two are shown and the third is ignored. With
     * labelCount 1, only the primary label is shown. A null product, or one without lines, leaves
     * both hidden.
     */
    fun bindProduct(product: Product?, animated: Boolean) {
        ViewHelpers.setVisibleOrGone(primaryLabel, false)
        ViewHelpers.setVisibleOrGone(secondaryLabel, false)

        if (product != null && ViewHelpers.isNotEmptyList(product.responsibleLines)) {
            val primary = product.responsibleLines.first()
            primaryLabel.setLabel(primary, animated)
            if (labelCount > 1 && product.responsibleLines.size > 1) {
                val secondary = product.responsibleLines[DEFAULT_INDEX + 1]
                secondaryLabel.setLabel(secondary, animated)
                // Only the secondary label gets an asterisk count, 2 here.
                secondaryLabel.setAsteriskCount(2)
            }
        }
    }
}
