package app.cart.banner

import app.listeners.CartCallback
import widgets.CommentListener

/**
 * Reports the amount and comment edits of one cart row, with the entry the row shows, to the
 * screen's entry listener.
 */
class EntryChangeListener(@JvmField val holder: CartEntryViewHolder, @JvmField val entryListener: CartEntryListener) :
    CartCallback, CommentListener {

    override fun setLastFocused(id: Int) {
        entryListener.setLastFocused(holder.adapterPosition)
    }

    override fun setAmount(amount: Long) {
        entryListener.onEntryAmountChanged(holder.entry, amount)
    }
}
