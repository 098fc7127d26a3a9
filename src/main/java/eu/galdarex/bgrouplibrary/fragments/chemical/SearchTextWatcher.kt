/*
 * Forwards each finished edit of the search field to the chemical list's filter. The two earlier
 * callbacks do nothing.
 */
package eu.galdarex.bgrouplibrary.fragments.chemical

import android.text.Editable
import android.text.TextWatcher

/**
 * Applies the chemical list's search text as it is typed.
 */
internal class SearchTextWatcher(private val fragment: ChemicalListFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Passes the whole current text on every change. A null Editable passes null.
        fragment.applyFilter(s?.toString())
    }
}
