/*
 * Row holder for a related set that keeps its adapter for click handling; viewBinding is assigned
 * on each bind.
 */
package app.product.adapter

import android.view.View
import app.listeners.LayoutRelatedSetItemBinding
import recycler.BaseViewHolder

class RelatedSetViewHolder(adapter: RelatedSetsAdapter, itemView: View) : BaseViewHolder(itemView) {

	lateinit var viewBinding: LayoutRelatedSetItemBinding
	val adapter: RelatedSetsAdapter

	init {
		this.adapter = adapter
	}
}
