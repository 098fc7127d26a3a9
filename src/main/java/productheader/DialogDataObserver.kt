package productheader

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import eu.galdarex.bgrouplibrary.data.db.bookmarks.Bookmark
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionData
import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment
import eu.galdarex.bgrouplibrary.repository.DataResult

/**
 * Waits for the bookmarks (kind 0) or subscriptions (kind 1) of the product header's add
 * dialogs, opens the dialog once they are loaded and stops observing; an error is shown instead.
 */
class DialogDataObserver(
    private val fragment: ProductHeaderFragment,
    private val source: LiveData<*>,
    private val kind: Int
) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        val result = value as DataResult<*>? ?: return
        if (result.state.busy) return
        source.removeObserver(this)
        when {
            !result.state.success -> fragment.showErrorDialog(result.state.error)
            kind == 0 -> fragment.showAddToBookmarkDialog(result.data as List<Bookmark>?)
            else -> fragment.showAddToSubscriptionDialog((result.data as SubscriptionData?)?.standingOrders)
        }
    }
}
