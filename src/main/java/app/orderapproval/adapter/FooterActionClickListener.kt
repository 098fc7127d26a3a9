/*
 * Runs the footer actions of an order detail screen through the handler's activity. Action 0 turns
 * every order entry into a bookmark entry and opens the bookmark-name dialog. Action 1 opens the
 * after-sales screen for the order number as a return, action 2 as a complaint, and any other
 * value as a repair.
 */
package app.orderapproval.adapter

import android.view.View
import eu.galdarex.bgrouplibrary.repository.BookmarkRepository
import eu.galdarex.bgrouplibrary.tools.BookmarkConversion
import app.address.adapter.CallbackAdapter
import app.aftersales.AfterSalesActionType
import app.cart.checkout.TrackingProductMapper
import app.util2.AppUtils

class FooterActionClickListener(private val footerItem: DetailFooterItem, private val action: Int) : View.OnClickListener {

	override fun onClick(view: View?) {
        when (action) {
            0 -> { //save to bookmarks
                // handler is nullable and forced with !!, so a tap on a footer item that has no
                // handler throws.
                footerItem.handler!!.activity.run {
                    val bookmarkEntries = ArrayList<BookmarkRepository.MoreAddAllEntry>()
                    for (entry in getOrderDetail().entries) {
                        // Each bookmark entry keeps the entry's material number and ordered
                        // amount, plus tracking data built from the entry.
                        bookmarkEntries.add(BookmarkRepository.MoreAddAllEntry(entry.materialNumber, entry.amountOrdered, TrackingProductMapper.fromOrderEntry(entry)))
                    }
                    // The dialog is anchored to the activity's container view and reports back
                    // through a CallbackAdapter with code 0.
                    BookmarkConversion.showBookmarkNameDialog(this, this, findViewById<View>(getContainerId()), currentUser, bookmarkEntries, CallbackAdapter(this, 0))
                }
            }
            1 -> { //return
                footerItem.handler!!.activity.run {
                    startActivityWithTransition(AppUtils.createAfterSalesIntent(this, AfterSalesActionType.RETOURE, getOrderDetail().order.orderNumber))
                }
            }
            2 -> { //complaint
                footerItem.handler!!.activity.run {
                    startActivityWithTransition(AppUtils.createAfterSalesIntent(this, AfterSalesActionType.COMPLAINT, getOrderDetail().order.orderNumber))
                }
            }
            else -> { //repair
                // Action 3, and any value other than 0 to 2, ends up in this branch.
                footerItem.handler!!.activity.run {
                    startActivityWithTransition(AppUtils.createAfterSalesIntent(this, AfterSalesActionType.REPAIR, getOrderDetail().order.orderNumber))
                }
            }
        }
    }
}
