/*
 * Row holder that swaps a header between a read-only label and an inline editor. The edit button
 * calls showEditor, which copies the bound HeaderItem's key into the EditText, hides the label and
 * edit button, shows the cancel button and focuses the field with its text selected. The cancel
 * button calls hideEditor, which reverses that swap, drops focus and hides the keyboard. Editor
 * actions on the field go to a SearchEditorActionListener built from this holder and the selection
 * listener.
 */
package app.checkout2

import eu.galdarex.bgrouplibrary.R

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.listeners.SearchEditorActionListener
import app.util2.AppUtils
import recycler.BaseViewHolder

/**
 * ViewHolder for rendering a HeaderItem with support for editing
 * the header text through an EditText view.
 */
class EditableHeaderViewHolder(itemView: View, selectionListener: SelectionListener?) :
    BaseViewHolder(itemView) {
    val editText: EditText = itemView.findViewById(R.id.edit_text)
    val editButton: AppCompatImageView = itemView.findViewById(R.id.image_button_1)
    val valueText: TextView = itemView.findViewById(R.id.text_view)
    val cancelButton: AppCompatImageView = itemView.findViewById(R.id.image_button_3)
    /**
     * Must be assigned before showEditor runs, since showEditor reads the key from it.
     */
    lateinit var mItem: HeaderItem
    fun hideEditor() {
        val editText = editText
        editText.clearFocus()
        editText.visibility = View.INVISIBLE
        valueText.visibility = View.VISIBLE
        cancelButton.visibility = View.INVISIBLE
        editButton.visibility = View.VISIBLE
        AppUtils.hideKeyboard(editText.context, editText)
    }

    fun showEditor() {
        val value = mItem.key
        val editText = editText
        editText.setText(value)
        AppUtils.showKeyboard(editText.context, null)
        editText.visibility = View.VISIBLE
        valueText.visibility = View.INVISIBLE
        cancelButton.visibility = View.VISIBLE
        editButton.visibility = View.INVISIBLE
        // Select-all is set before requestFocus because it only takes effect when focus is gained.
        editText.setSelectAllOnFocus(true)
        editText.requestFocus()
    }

    init {
        val searchAction = SearchEditorActionListener(
            2,
            this,
            selectionListener
        )
        editText.setOnEditorActionListener(searchAction)
        editButton.setOnClickListener(HolderClickListener(this, HolderClickListener.Companion.SHOW_EDITOR))
        cancelButton.setOnClickListener(HolderClickListener(this, HolderClickListener.Companion.HIDE_EDITOR))
    }
}
