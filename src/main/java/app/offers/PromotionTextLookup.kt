/*
 * Resolves one header text line on demand from the index given at construction: 0 is the first
 * line, 1 the second, and any other index, negative ones included, the third.
 */
package app.offers

import android.widget.TextView
import eu.galdarex.bgrouplibrary.R

/**
 * Finds one of the header's three text lines, by index.
 */
class PromotionTextLookup(
    private val holder: DetailHeaderViewHolder,
    private val index: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (this.index) {
            0 -> holder.itemView.findViewById<TextView>(R.id.promotion_first_line)
            1 -> holder.itemView.findViewById<TextView>(R.id.promotion_second_line)
            else -> holder.itemView.findViewById<TextView>(R.id.promotion_third_line)
        }
    }
}
