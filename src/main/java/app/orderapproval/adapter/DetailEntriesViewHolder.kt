/*
 * View holder for a titled block that holds a nested list. The label becomes the title view, and
 * the value view is cast to RecyclerView.
 */
package app.orderapproval.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.addresses.adapter.OrderEntriesAdapter
import app.binding.OrderEntriesBinding
import eu.galdarex.bgrouplibrary.views.CutCornerView
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable
import recycler.BaseViewHolder

class DetailEntriesViewHolder(
    val adapter: OrderEntriesAdapter,
    daoHolder: OrderEntriesBinding
) : BaseViewHolder(daoHolder.root as CutCornerView?) {

    val titleView: TextViewLocalizable = daoHolder.label as TextViewLocalizable

    init {
        val recyclerView = daoHolder.value as RecyclerView
        recyclerView.setAdapter(this.adapter)
        // Adapter and layout manager are set once at construction. Later binds only need to update
        // the adapter's data, not rewire the list.
        recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.getContext()))
    }
}
