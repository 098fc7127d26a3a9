package app.adapter

import eu.galdarex.bgrouplibrary.R

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import eu.galdarex.bgrouplibrary.views.chemical.RiskIndicatorView

/**
 * This class is used to look up the risk indicator view or its text view
 *
 * @param owner, secondaryViewHolder instance for getting views
 * @param mode, integer value for mode
 */
class RiskIndicatorLookup(private val owner: SecondaryViewHolder,
                          private val mode: Int) : () ->
View?{
    /**
     * {@inheritDoc}
     */
    override fun invoke(): View? {
        // Mode 0 returns the risk indicator. Any other value returns the textH view. findViewById
        // gives null if the id is not in the item layout.
        return when (mode){
        //For riskIndicator
            0 -> owner.itemView.findViewById<RiskIndicatorView>(R.id.riskIndicator)
        //For textH
            else-> owner.itemView.findViewById<AppCompatTextView>(R.id.textH)
        }
    }
}
