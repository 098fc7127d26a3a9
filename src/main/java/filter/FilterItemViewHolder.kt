/*
 * Looks up the four child views of a filter row once, at creation. Row taps use listener mode 0
 * and select-icon taps use mode 1. The adapter assigns item on each bind, and both listeners read
 * it at click time.
 */
package filter

import android.view.View
import android.widget.TextView
import recycler.BaseViewHolder
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.fragments.filter.FilterFragment

class FilterItemViewHolder(parent: FilterFragment<*, *>, view: View) : BaseViewHolder(view) {
    val titleView = view.findViewById<TextView>(R.id.tvName)!!
    val indentView = view.findViewById<View>(R.id.viewIndent)!!
    val selectView = view.findViewById<View>(R.id.ivAdd)!!
    val countView = view.findViewById<TextView>(R.id.tvCount)!!
    var item: HierarchyFilterItem? = null


    init {
        view.setOnClickListener(ItemClickListener(this, parent, 0))
        selectView.setOnClickListener(ItemClickListener(this, parent, 1))
    }
}
