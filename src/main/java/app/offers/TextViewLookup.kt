/*
 * Returns one of a list row's four corner TextViews by index: 0 to 2 for top-left, top-right and
 * bottom-left, and any other value for bottom-right.
 */
package app.offers

import eu.galdarex.bgrouplibrary.R

import android.widget.TextView

class TextViewLookup(val holder: PromotionListViewHolder, val index: Int) : () -> TextView {

    override fun invoke(): TextView {
        return when (index) {
            0 -> holder.itemView.findViewById(R.id.topLeft)
            1 -> holder.itemView.findViewById(R.id.topRight)
            2 -> holder.itemView.findViewById(R.id.bottomLeft)
            else -> holder.itemView.findViewById(R.id.bottomRight)
        }
    }
}
