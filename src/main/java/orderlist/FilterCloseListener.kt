package orderlist

import androidx.drawerlayout.widget.DrawerLayout
import eu.galdarex.bgrouplibrary.activities.order.OrderListActivity

/**
 * Close listener of the order list's two filter drawers: kind 0 the date filter, 1 the specific
 * filter. Both close the drawers; the drawer listener then reloads the list.
 */
class FilterCloseListener(private val activity: OrderListActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (activity.binding.code as DrawerLayout).closeDrawers()
            else -> (activity.binding.code as DrawerLayout).closeDrawers()
        }
    }
}
