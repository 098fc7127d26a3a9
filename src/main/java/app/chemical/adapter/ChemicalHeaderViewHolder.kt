/*
 * Holds the header row's child views for the chemical database list: four are looked up lazily
 * through LazyViewFactory on first read, while the corner view is found as soon as the holder is
 * built.
 */
package app.chemical.adapter

import eu.galdarex.bgrouplibrary.R

import adapters.LazyViewFactory
import android.view.View
import android.widget.TextView
import app.view.util.ViewHelpers.Companion.createUnsafeLazy
import recycler.BaseViewHolder
import eu.galdarex.bgrouplibrary.views.CutCornerView
import eu.galdarex.bgrouplibrary.views.chemical.RiskIndicatorView

class ChemicalHeaderViewHolder(val owner: ChemicalDatabaseAdapter, view: View): BaseViewHolder(view) {
	// Child views are resolved on first access
	val title by createUnsafeLazy { LazyViewFactory(view, 29)() as TextView }
	val subtitle by createUnsafeLazy { LazyViewFactory(view, 28)() as TextView }
	val value by createUnsafeLazy { LazyViewFactory(view, 26)() as TextView }
	val risk by createUnsafeLazy { LazyViewFactory(view, 27)() as RiskIndicatorView }
	/**
	 * Resolved in the constructor, unlike the four lazy views above.
	 */
	val cornerView: CutCornerView = view.findViewById(R.id.cornerView)
}
