package app.offers

import android.widget.TextView
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton

/**
 * Finds the footer's submit button or one of its two promotion buttons, by index.
 */
class PromotionButtonLookup(
    private val h: DetailFooterViewHolder,
    private val owner: Int
) : () -> Any? {
    override fun invoke(): Any? {
        // 0 gives the submit button and 1 the left button. Any other index, including negatives,
        // gives the right button.
        return when(this.owner) {
            0 -> h.itemView.findViewById<SimpleProgressButton>(R.id.submit_button)
            1 -> h.itemView.findViewById<TextView>(R.id.promotion_button_left)
            else -> h.itemView.findViewById<TextView>(R.id.promotion_button_right)
        }
    }
}
