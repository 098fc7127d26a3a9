/*
 * Turns a list that mixes HierarchyFilterItem rows, DatabaseHolder rows and other list items into
 * views for a FilterFragment. Each step defers anything it does not recognise to the base adapter:
 * getItemViewType maps an item's class to a view type, onCreateViewHolder builds the holder for
 * that type, and onBindViewHolder fills it. A filter row shows its selection through bold text and
 * icon visibility, and its depth through left margins.
 */
package filter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.ViewUtils
import app.list.ListItemAdapter
import recycler.BaseViewHolder
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.fragments.filter.FilterFragment

class FilterAdapter(parentFragment: FilterFragment<*, *>) : ListItemAdapter() {
    val fragment = parentFragment

    val itemViewType = 405
    val searchViewType = 406

    /**
     * Both constants must differ from every type the base adapter returns, because
     * onCreateViewHolder tests them before delegating.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is HierarchyFilterItem -> itemViewType
            is DatabaseHolder -> searchViewType
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder?, postion: Int) {
        when (holder) {
            is FilterItemViewHolder -> {
                // The cast holds because only HierarchyFilterItem rows get the view type that
                // creates a FilterItemViewHolder. Below, a null selected or expandable counts as
                // false.
                val item = items.get(postion) as HierarchyFilterItem
                holder.item = item
                val fontWeight = when (item.selected) {
                    true -> Typeface.BOLD
                    else -> Typeface.NORMAL
                }
                holder.titleView.setTypeface(null, fontWeight)
                holder.titleView.setText(item.subtitle)
                holder.countView.setText(item.count.toString())
                holder.indentView.visibility = when (item.selected == true || item.expandable == true) {
                    true -> View.VISIBLE
                    else -> View.INVISIBLE
                }
                holder.selectView.visibility = when (item.selected) {
                    true -> View.VISIBLE
                    else -> View.INVISIBLE
                }
                val indentSize = 8
                val titleParams = holder.titleView.layoutParams as ConstraintLayout.LayoutParams
                // Margins grow linearly with level. If dpToPx gives 16 for 8, level 2 puts the
                // title 32 px in and the indent view 48 px in, one step further. A null level
                // gives 0 to both.
                titleParams.leftMargin =
                    (item.level?.times(ViewUtils.dpToPx(holder.itemView.context, indentSize.toFloat()).toInt()) ?: 0)
                val indentParams = holder.indentView.layoutParams as ConstraintLayout.LayoutParams
                indentParams.leftMargin = (item.level?.plus(1)
                    ?.times(ViewUtils.dpToPx(holder.itemView.context, indentSize.toFloat()).toInt()) ?: 0)
            }
            is SearchViewHolder -> {
            }
            else -> super.onBindViewHolder(holder, postion)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == itemViewType) FilterItemViewHolder(fragment, LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false))
        else if (viewType == searchViewType) SearchViewHolder(fragment, LayoutInflater.from(parent.context).inflate(R.layout.item_filter_search, parent, false))
        else return super.onCreateViewHolder(parent, viewType)
    }


    override fun onLoadFailed(it: String?) {
        //no impl
    }
}
