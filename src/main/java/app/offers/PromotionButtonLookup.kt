package app.offers

import android.widget.TextView
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton

/**
 * Finds the footer's submit button or one of its two promotion buttons, by index.
 */
class PromotionButtonLookup(
    private val holder: DetailFooterViewHolder,
    private val index: Int
) : () -> Any? {
    override fun invoke(): Any? {
        // 0 gives the submit button and 1 the left button. Any other index, including negatives,
        // gives the right button.
        return when(this.index) {
            0 -> holder.itemView.findViewById<SimpleProgressButton>(R.id.submit_button)
            1 -> holder.itemView.findViewById<TextView>(R.id.promotion_button_left)
            else -> holder.itemView.findViewById<TextView>(R.id.promotion_button_right)
        }
    }
}
