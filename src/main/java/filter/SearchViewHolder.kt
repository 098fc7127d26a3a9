/*
 * Wires up the search row once, at creation. Text changes, editor actions and clear-button taps
 * each get their own listener, built with this holder and, for the first two, the fragment, so
 * binding the row needs no further work.
 */
package filter

import android.view.View
import android.widget.EditText
import app.handlers.OnClickDispatcher
import app.listeners.SearchEditorActionListener
import app.listeners.TextFilterWatcher
import recycler.BaseViewHolder
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.fragments.filter.FilterFragment

class SearchViewHolder(parent: FilterFragment<*, *>, view: View) : BaseViewHolder(view) {
    val searchField = view.findViewById<EditText>(R.id.etFilterInput)!!
    @JvmField
    val clearButton = view.findViewById<View>(R.id.ivAdd)!!

    init {
        searchField.addTextChangedListener(TextFilterWatcher(parent, this))
        searchField.setOnEditorActionListener(SearchEditorActionListener(1, parent, this))
        clearButton.setOnClickListener(OnClickDispatcher(this, 15))
    }
}
