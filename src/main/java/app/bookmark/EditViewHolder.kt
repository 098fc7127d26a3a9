/*
 * Wires a bookmark edit row to its owning adapter when the holder is built. Editor actions go to
 * `EditorActionListener`, and text changes and clear-button clicks go to `MultiTextWatcher` and
 * `ClickDispatcher`, each with its own fixed code.
 */
package app.bookmark

import android.view.View
import android.widget.EditText
import app.subscription.ClickDispatcher
import recycler.BaseViewHolder
import app.listeners.MultiTextWatcher
import eu.galdarex.bgrouplibrary.R

class EditViewHolder(owner: BookmarkAdapter, view: View) : BaseViewHolder(view) {
    /**
     * The listeners are attached during property initialization, so each holder registers them
     * exactly once.
     */
    @JvmField val editText: EditText = view.findViewById<EditText>(R.id.editText).apply {
        setOnEditorActionListener(EditorActionListener(view, owner, this@EditViewHolder))
        addTextChangedListener(MultiTextWatcher(this@EditViewHolder, 3))
    }
    @JvmField val clearButton: View = view.findViewById<View>(R.id.clearButton).apply { setOnClickListener(ClickDispatcher(17, this@EditViewHolder, owner)) }
}
