/*
 * Holds one product row's views, each found once in the constructor, and wires its two click
 * targets: the whole row goes to an ActionClickListener built with this holder and 4, while the
 * image button goes to a DispatchClickListener built with 6, this holder and the owning adapter.
 */
package app.chemical.adapter

import eu.galdarex.bgrouplibrary.R

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.addresses.adapter.ActionClickListener
import recycler.BaseViewHolder
import eu.galdarex.bgrouplibrary.views.CutCornerView
import eu.galdarex.bgrouplibrary.views.ThumbnailView
import eu.galdarex.bgrouplibrary.views.chemical.AssigneeView
import eu.galdarex.bgrouplibrary.views.chemical.HazardView
import address.DispatchClickListener

class ProductViewHolder(val owner: ChemicalDatabaseAdapter, view: View): BaseViewHolder(view) {
	/**
	 * Starts null, and nothing in the constructor sets it, so it stays null until assigned from
	 * outside.
	 */
	var boundItem: ProductItem? = null
	val container: View = view.findViewById(R.id.container)
	val numberText: TextView = view.findViewById(R.id.numberText)
	val titleText: TextView = view.findViewById(R.id.titleText)
	val thumbnail: ThumbnailView = view.findViewById(R.id.thumbnail)
	val contentLayout: ConstraintLayout = view.findViewById(R.id.contentLayout)
	val hazardView: HazardView = view.findViewById(R.id.hazardView)
	val assigneeView: AssigneeView = view.findViewById(R.id.assigneeView)
	val cornerView: CutCornerView = view.findViewById(R.id.cornerView)

	init {
		// The button stays a local because nothing else needs it once its listener is attached.
		val imageButton: Button = view.findViewById(R.id.imageButton)
		view.setOnClickListener(ActionClickListener(this, 4))
		imageButton.setOnClickListener(DispatchClickListener(6, this, owner))
	}
}
