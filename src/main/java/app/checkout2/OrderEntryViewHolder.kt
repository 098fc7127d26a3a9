/*
 * Holder for an OrderEntryItem row, carrying the adapter, the item and the binding; both lateinit
 * fields must be set before they are read.
 */
package app.checkout2

import adapters.DeliveriesAdapter
import android.view.View
import app.listeners.LayoutBinding
import recycler.BaseViewHolder

internal class OrderEntryViewHolder(
    val adapter: DeliveriesAdapter,
    itemView: View
) : BaseViewHolder(itemView) {
    lateinit var mItem: OrderEntryItem
    lateinit var viewBinding: LayoutBinding
}
