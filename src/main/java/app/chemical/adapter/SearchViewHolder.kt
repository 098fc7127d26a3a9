/*
 * Sets up the search header row: the text field feeds both a MultiTextWatcher and a
 * FragmentEditorActionListener built on the adapter, and the search, barcode, filter and sort
 * buttons each get an ItemClickListener with tags 0 to 3.
 */
package app.chemical.adapter

import eu.galdarex.bgrouplibrary.R

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.listeners.FragmentEditorActionListener
import app.listeners.MultiTextWatcher
import recycler.BaseViewHolder

class SearchViewHolder(owner: ChemicalDatabaseAdapter, view: View): BaseViewHolder(view) {
	val searchIcon: View = view.findViewById(R.id.searchIcon)
	val barcodeButton: View = view.findViewById(R.id.barcodeButton)
	val filterButton: View = view.findViewById(R.id.filterButton)
	val sortButton: View = view.findViewById(R.id.sortButton)
	val emptyView: View = view.findViewById(R.id.emptyView)

	init {
		val searchEditText: EditText = view.findViewById(R.id.searchEditText)
		val labelText: TextView = view.findViewById(R.id.labelText)
		// Both listeners are built around the adapter rather than this holder, taking 10 and 4 as
		// their second arguments.
		val multiTextWatcher = MultiTextWatcher(owner, 10)
		val editorActionListener = FragmentEditorActionListener(owner, 4)

		searchEditText.addTextChangedListener(multiTextWatcher)
		searchEditText.setOnEditorActionListener(editorActionListener)
		searchIcon.setOnClickListener(ItemClickListener(owner, 0))
		barcodeButton.setOnClickListener(ItemClickListener(owner, 1))
		filterButton.setOnClickListener(ItemClickListener(owner, 2))
		sortButton.setOnClickListener(ItemClickListener(owner, 3))
	}
}
