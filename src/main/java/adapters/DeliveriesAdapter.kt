/*
 * Adds two row kinds to ListItemAdapter: view type 301 for a TrackingEntriesItem group and 302 for
 * an OrderEntryItem. Every other item gets its type, holder and binding from the base class.
 */
package adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.addresses.adapter.ActionClickListener
import app.binding.CutCornerImageTextBinding
import app.checkout2.ExpandableEntryViewHolder
import app.checkout2.OrderEntryItem
import app.checkout2.OrderEntryViewHolder
import app.checkout2.TrackingEntriesItem
import app.dispatch.ViewStringHelpers
import app.list.ListItemAdapter
import com.bumptech.glide.RequestManager
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import recycler.BaseViewHolder

/**
 * The order tracking list: one expandable row per delivery, whose order entries are inserted
 * under it when it is opened; spacers and other rows are left to ListItemAdapter.
 */
class DeliveriesAdapter : ListItemAdapter() {

    var requestManager: RequestManager? = null

    /**
     * These numbers must match the cases in onCreateViewHolder, whose holder class then picks the
     * branch in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is TrackingEntriesItem -> 301
        is OrderEntryItem -> 302
        else -> super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        301 -> {
            val view = ViewStringHelpers.inflateView(parent, R.layout.view_holder_tracking_entries, parent, false, "inflate(...)")
            // viewBinding is set as soon as the holder exists, before any bind reads it.
            ExpandableEntryViewHolder(this, view).also { it.viewBinding = CutCornerImageTextBinding.bind(view) }
        }
        302 -> OrderEntryViewHolder(this, ViewStringHelpers.inflateView(parent, R.layout.view_holder_tracking_entry, parent, false, "inflate(...)"))
        else -> super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is ExpandableEntryViewHolder -> {
                val item = items[position] as TrackingEntriesItem
                holder.mItem = item
                // A group without entries gets an empty list, so orderEntryItems is never null.
                holder.orderEntryItems = item.entryItems ?: ArrayList()
                // The waiting group has no number and no link.
                holder.viewBinding.title.text = if (item.index > 0) item.index.toString()
                    else LocalizationManager.localize(item.trackingLink).toString()
                // With index 3 the title is "3", the subtitle shows trackingLink and gets
                // ActionClickListener(holder, 13). With index 0 the title is trackingLink
                // localized as a key, the subtitle is empty and its click listener is cleared.
                holder.viewBinding.subtitle.text = if (item.index > 0) item.trackingLink else ""
                holder.viewBinding.subtitle.setOnClickListener(if (item.index > 0) ActionClickListener(holder, 13) else null)
            }
            is OrderEntryViewHolder -> {
                val item = items[position] as OrderEntryItem
                holder.mItem = item
                holder.itemView.findViewById<TextView>(android.R.id.text1).text = item.entry?.articleDescription
                // Joins article number and ordered amount with two spaces, skipping nulls: A1 and
                // 5 give "A1  5", and A1 with no amount gives "A1".
                holder.itemView.findViewById<TextView>(android.R.id.text2).text =
                    listOfNotNull(item.entry?.articleNumber, item.entry?.amountOrdered?.toString()).joinToString("  ")
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onLoadFailed(s: String) {}
}
