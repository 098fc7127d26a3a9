/*
 * Forwards a click on a filter row to the fragment. Mode 0 sends the bound item and any other mode
 * sends null; neither does anything before an item is bound.
 */
package filter

import android.view.View
import eu.galdarex.bgrouplibrary.fragments.filter.FilterFragment

class ItemClickListener(val holder: FilterItemViewHolder, val parent: FilterFragment<*, *>, val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                holder.item?.let { parent.fireSelection(it) }
            }
            else -> {
                if (holder.item != null) parent.fireSelection(null)
            }
        }

    }

}
