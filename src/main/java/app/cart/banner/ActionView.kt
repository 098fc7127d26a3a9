package app.cart.banner

import android.view.View
import app.view.util.ViewHelpers

/**
 * Clicks of a cart row: kind 0 is the subscription pause button, any other kind the comment
 * section, which opens the comment input.
 */
class ActionView(private val holder: CartEntryViewHolder, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> holder.listener.onPauseButtonClicked(holder.entry)
            else -> {
                ViewHelpers.setVisible(holder.commentInput)
                holder.commentInput.requestFocus()
            }
        }
    }
}
