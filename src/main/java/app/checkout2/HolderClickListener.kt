package app.checkout2

import android.view.View

/**
 * An OnClickListener implementation which calls the showEditor or hideEditor
 * method on the given holder.
 * @see EditableHeaderViewHolder.showEditor
 * @see EditableHeaderViewHolder.hideEditor
 */
class HolderClickListener(
    val holder: EditableHeaderViewHolder,
    val kind: Int
) : View.OnClickListener {
    /**
     * Values for kind; they select which holder method a click calls.
     */
    companion object {
        const val SHOW_EDITOR = 0
        const val HIDE_EDITOR = 1
    }

    override fun onClick(v: View?) {
        // Any kind other than SHOW_EDITOR, not only HIDE_EDITOR, hides the editor.
        when (kind) {
            SHOW_EDITOR -> holder.showEditor()
            else -> holder.hideEditor()
        }
    }
}
