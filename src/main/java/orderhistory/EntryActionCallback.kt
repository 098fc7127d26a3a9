package orderhistory

import android.view.View
import app.ui6.BookmarkPresenter
import eu.galdarex.bgrouplibrary.data.order.CartModificationList
import eu.galdarex.bgrouplibrary.repository.DataResult

/**
 * The answer to putting one entry of an order into the cart again: the row's badge comes back in
 * place of its progress, and each successful modification is tracked.
 */
class EntryActionCallback(val holder: BookmarkPresenter) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        holder.progress.visibility = View.GONE
        holder.badge.visibility = View.VISIBLE
        val modifications = ((result as DataResult<*>?)?.data as CartModificationList?)?.cartModifications ?: return
        for (modification in modifications) {
            if ("success" == modification.statusCode) {
                eu.galdarex.bgrouplibrary.tools.FirebaseTracking.trackCartModification(modification)
            }
        }
    }
}
