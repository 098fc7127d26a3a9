/*
 * Adds one extra row kind to the shared list adapter. HeaderItem rows get view type 1339 and are
 * inflated from the header layout into an EditableHeaderViewHolder. That holder takes whatever
 * editCallback holds when it is created, so set editCallback before rows are built. On bind, such
 * a row shows the item's key and opens the editor once if the item is flagged editable. Every
 * other row falls through to the base adapter.
 */
package app.checkout2

import eu.galdarex.bgrouplibrary.R

import app.dispatch.ViewStringHelpers
import android.view.ViewGroup
import app.list.ListItemAdapter
import recycler.BaseViewHolder

abstract class AbstractOrderDetailAdapter : ListItemAdapter() {
    var editCallback: SelectionListener? = null
    var itemListener: Trigger? = null
    override fun getItemViewType(position: Int): Int {
        // view type of the editable header rows
        return if (items[position] is HeaderItem) 1339 else super.getItemViewType(
            position
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is EditableHeaderViewHolder) {
            val item = items[position] as HeaderItem
            holder.mItem = item
            holder.valueText.text = item.key
            if (holder.mItem.editable) {
                holder.showEditor()
                // The flag is cleared right after the editor opens, so later rebinds of the same
                // item, such as after scrolling back, do not reopen it.
                holder.mItem.editable = false
            }
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == 1339) {
            val view = ViewStringHelpers.inflateView(
                parent,
                R.layout.view_holder_header_item,
                parent,
                false,
                "inflate(...)"
            )
            EditableHeaderViewHolder(
                view,
                editCallback
            )
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }
}
