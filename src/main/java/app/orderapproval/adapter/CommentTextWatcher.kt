/*
 * Copies each edit of a comment field into a MutableLiveData string.
 */
package app.orderapproval.adapter

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.MutableLiveData
import app.view.util.ViewHelpers

class CommentTextWatcher(private val owner: OptionViewHolder, private val commentLiveData: MutableLiveData<String>, private val commentEditText: AppCompatEditText) : TextWatcher {

	/**
	 * This callback and the one before it are empty and keep no state.
	 */
	override fun afterTextChanged(editable: Editable) {
    }

	override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
    }

	/**
	 * Only this callback acts. Text is pushed only while the owner has a comments item.
	 */
	override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        if (owner.commentsItem != null) {
            // The stored value comes from the field's current editable text through textOrNull,
            // not from charSequence.
            commentLiveData.value = ViewHelpers.textOrNull(commentEditText.editableText)
        }
    }
}
