/*
 * Turns the results posted for OrderListActivity's order and filter requests into view updates and
 * follow-up activity calls, choosing the branch by the kind fixed at construction; every kind
 * other than 0 takes the filter branch. Results still marked busy are skipped while the observer
 * stays attached, so one instance also handles the later, final result.
 */
package orderlist

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.checkout2.OrderHistoryItem
import app.list.ListItemAdapter
import eu.galdarex.bgrouplibrary.activities.order.OrderListActivity
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryFilterSelection
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryList
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.storage.OptionsList
import eu.galdarex.bgrouplibrary.tools.storage.OrderHistoryStorage
import eu.galdarex.bgrouplibrary.views.order.FilterView

/**
 * Observer of the order list's requests. Kind 0: the order list; its orders fill the list, or the
 * empty state shows, and a failure shows the error dialog. Kind 1: the filter selection fetched
 * in approval mode; its preselected order status becomes the stored filter and the orders load.
 */
class SignInFailureCallback(private val activity: OrderListActivity, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        val result = value as DataResult<*>? ?: return
        // A busy result is an interim state; acting on it would end the refresh indicator and the
        // progress before the request has finished.
        if (result.state.busy) return
        when (kind) {
            0 -> {
                (activity.binding.encodedPayload as SwipeRefreshLayout).isRefreshing = false
                activity.hideProgressFragment("order_list_load")
                (activity.binding.radarSnapshot as FrameLayout).visibility = View.GONE
                val orders = (result.data as OrderHistoryList?)?.orders
                // A result without an order list takes the show(false) path and leaves the
                // adapter's current items as they are.
                if (orders == null) {
                    activity.show(false)
                    return
                }
                val adapter = (activity.binding.recyclerView as RecyclerView).adapter as ListItemAdapter
                // Each order is wrapped in an OrderHistoryItem row; an empty list still reaches
                // the adapter, and the empty state then shows.
                adapter.enqueueList(orders.map { OrderHistoryItem(it) })
                (activity.binding.emptyStateView as RelativeLayout).visibility = if (orders.isEmpty()) View.VISIBLE else View.GONE
            }
            else -> {
                val selection = result.data as OrderHistoryFilterSelection?
                if (selection == null) {
                    activity.hideProgressFragment("order_list_load")
                    activity.show(true)
                    return
                }
                val status = selection.orderStatus
                // Keeps only the option whose id equals the selected id, tagged with the
                // OrderStatus group: options A, B, C with B selected store [B], and if no id
                // matches, an empty list is stored.
                val preselected = status.options.filter { it.id == status.selected }.onEach { it.group = "OrderStatus" }
                OrderHistoryStorage(activity).storeSpecificFilter(activity, OptionsList(preselected))
                activity.loadFilterData()
                (activity.binding.uptimeMillis as FilterView).setupViews(activity, activity)
                activity.updateFilterView()
                (activity.binding.uptimeMillis as FilterView).visibility = View.VISIBLE
                activity.loadOrders(false)
            }
        }
    }
}
