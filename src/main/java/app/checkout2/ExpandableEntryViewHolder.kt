/*
 * Row holder that expands and collapses a tracking entry in place. Each click on the row flips the
 * bound TrackingEntriesItem's expanded flag and turns the icon to 90 or 0 degrees. It then inserts
 * orderEntryItems right below the row in the adapter's list, or removes them one by one.
 */
package app.checkout2

import adapters.DeliveriesAdapter
import android.view.View
import android.widget.ImageView
import app.list.ListItem
import app.view.util.ViewHelpers
import app.binding.CutCornerImageTextBinding
import recycler.BaseViewHolder

internal class ExpandableEntryViewHolder(
    val adapter: DeliveriesAdapter, itemView: View
) : BaseViewHolder(itemView), View.OnClickListener {
    lateinit var viewBinding: CutCornerImageTextBinding
    lateinit var mItem: TrackingEntriesItem
    lateinit var orderEntryItems: ArrayList<ListItem>
override fun onClick(v: View?) {
    mItem.expanded = !mItem.expanded
    val imageView = viewBinding.icon as ImageView
    val view = itemView
    if (mItem.expanded) {
        ViewHelpers.animateRotation(imageView, 90f)
    } else {
        ViewHelpers.animateRotation(imageView, 0f)
    }
    view.invalidate()
    if (mItem.expanded) {
        val entryItem = mItem
        val entryItems = orderEntryItems
        val items = adapter.items
        val i = items.indexOf(entryItem)
        // If the row is not in the list, nothing is inserted.
        if (i >= 0) {
            // Inserting in reverse at i + 1 keeps the original order. With entries A and B below
            // row 4, B goes to 5, then A goes to 5, which gives A, B.
            for (j in entryItems.indices.reversed()) {
                val entryItem2 = entryItems[j]
                items.add(i + 1, entryItem2)
            }
            adapter.notifyItemRangeInserted(
                i + 1,
                entryItems.size
            )
        }
    } else {
        for (entryItem3 in orderEntryItems) {
            adapter.removeItem(entryItem3)
        }
    }
}

    init {
        itemView.setOnClickListener(this)
    }
}
