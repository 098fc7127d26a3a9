/*
 * On any editor action it hides the keyboard, then passes the field's current text to the
 * adapter's `selectionListener` if one is set.
 */
package app.bookmark

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.util2.AppUtils

class EditorActionListener(@JvmField val view: View, @JvmField val owner: BookmarkAdapter, @JvmField val holder: EditViewHolder) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        AppUtils.hideKeyboard(view.context, view)
        owner.selectionListener?.invoke(holder.editText.text.toString())
        // Returning true consumes the action whatever its `actionId`.
        return true
    }
}
