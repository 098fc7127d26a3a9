package app.subscription

import android.view.MenuItem
import android.widget.PopupMenu
import app.subscription2.SubscriptionDetailsResultHandler
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionInterval

/**
 * The interval menu of the subscription details: each menu item's id is its interval, and the
 * picked interval goes to the screen.
 */
class BookmarkCreateItem(
    private val holder: BindingViewHolder,
    private val intervals: List<SubscriptionInterval?>?
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val interval = intervals?.firstOrNull { it != null && (it.interval ?: 0) == item.itemId } ?: return false
        SubscriptionDetailsResultHandler(holder.adapter.activity, 2).invoke(interval)
        return true
    }
}
