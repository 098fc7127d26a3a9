package app.addresses.adapter

import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail
import orderhistory.EntryActionCallback

/**
 * The order detail screen's listener for its entry rows, which the entries adapter hands on to the
 * row and badge clicks.
 */
interface EntryActionListener {
    /** Puts the entry into the cart again; callback gets the result. */
    fun handle(entry: OrderHistoryDetail.Entry, callback: EntryActionCallback)
}
