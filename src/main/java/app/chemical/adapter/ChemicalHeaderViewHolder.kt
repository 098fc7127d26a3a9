package app.chemical.adapter

import app.addresses.adapter.ItemListener
import eu.galdarex.bgrouplibrary.R

import adapters.LazyViewFactory
import android.view.View
import app.view.util.ViewHelpers.Companion.createUnsafeLazy
import recycler.BaseViewHolder
import eu.galdarex.bgrouplibrary.views.CutCornerView

class ChemicalHeaderViewHolder(private val owner: ItemListener, view: View): BaseViewHolder(view) {
	// Child views are resolved on first access
	val titleLazy = createUnsafeLazy(LazyViewFactory(view, 29))
	val subtitleLazy = createUnsafeLazy(LazyViewFactory(view, 28))
	val valueLazy = createUnsafeLazy(LazyViewFactory(view, 26))
	val iconLazy = createUnsafeLazy(LazyViewFactory(view, 27))
	/**
	 * Unlike the lazy views, cornerView is looked up at construction, so the layout must contain
	 * it.
	 */
	val cornerView: CutCornerView = view.findViewById(R.id.cornerView)
}
