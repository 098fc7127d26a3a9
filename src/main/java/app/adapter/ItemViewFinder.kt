/*
 * Looks up one view in a TripleViewHolder's item view each time it is invoked, chosen by the case
 * index fixed at construction: 0 gives the primary image, 1 the option row, any other value the
 * primary text.
 */
package app.adapter

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import eu.galdarex.bgrouplibrary.R

class ItemViewFinder(private val holder: TripleViewHolder, private val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> holder.itemView.findViewById<AppCompatImageView>(R.id.primaryImage)
            1 -> holder.itemView.findViewById<ViewGroup>(R.id.optionRow)
            else -> holder.itemView.findViewById<AppCompatTextView>(R.id.textPrimary)
        }
    }
}
