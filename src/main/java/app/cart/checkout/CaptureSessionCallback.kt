/*
 * Holds four untyped values and reads them by position according to which callback fires. When
 * text arrives they are treated as a price progress view, a view, a text view and a user. When a
 * dialog action arrives they are treated as a bookmark edit activity, a product, an order entry
 * and a successor provider.
 */
package app.cart.checkout

import app.common.ActionCallback
import app.common.DialogResult
import app.listeners.StringCallback
import app.cart.banner.SuccessorProvider
import viewtools.ViewUtils

import android.view.View
import android.widget.TextView

import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkEditActivity
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.views.PriceProgress


class CaptureSessionCallback(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) : StringCallback, ActionCallback {

    override fun onText(value: String?) {
        ViewUtils.updateView(first as PriceProgress?)
        ViewUtils.updateView(second as View?)
        val textView = third as TextView?
        ViewUtils.bindUser(textView, fourth as User?)
        // The text is set after bindUser, so the passed value is the last thing written to the
        // view.
        textView?.text = value
    }

    override fun onAction(result: DialogResult?) {
        // first must be a BookmarkEditActivity for every result, because this non-null cast runs
        // before the RETRY check.
        val activity = first as BookmarkEditActivity
        if (result == DialogResult.RETRY) {
            val listener = activity.adapter.listener
            if (listener != null) {
                listener.replaceSuccessor(
                    second as Product?,
                    third as OrderEntry?,
                    fourth as SuccessorProvider?
                )
            }
        }
    }
}
