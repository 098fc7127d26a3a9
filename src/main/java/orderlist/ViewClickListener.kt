/*
 * Acts on the selection flags that OrderHistoryItem rows keep inside the activity's
 * ListItemAdapter: kind 0 clears them in place, and every other kind reads the selected codes and
 * hands them to ApprovalViewModel. That view model's LiveData answer ends the button's loading
 * state, may show a toast and reloads the orders.
 */
package orderlist

import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.address.adapter.CallbackAdapter
import app.cart.checkout.getSelectedCodes
import app.checkout2.OrderHistoryItem
import app.list.ListItemAdapter
import eu.galdarex.bgrouplibrary.activities.order.OrderListActivity
import eu.galdarex.bgrouplibrary.data.order.MultipleOrderApproveResponse
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import orders.ApprovalViewModel
import selection.OrderHistoryItemList

/**
 * Clicks of the order list's selection bar. Kind 0, the underlined text: every selected order is
 * deselected and the bar hides. Kind 1, the button: the selected orders are approved in one
 * request, then the list reloads; orders the server did not handle show its message.
 */
class ViewClickListener(private val activity: OrderListActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val adapter = (activity.binding.recyclerView as RecyclerView).adapter as ListItemAdapter
        when (kind) {
            0 -> {
                // Only OrderHistoryItem rows carry a selection, so other item types in the adapter
                // stay as they are; the full notify is needed because the flags change without the
                // adapter seeing it.
                adapter.items.filterIsInstance<OrderHistoryItem>().forEach { it.selected = false }
                adapter.notifyDataSetChanged()
                (activity.binding.actionLayout as ConstraintLayout).visibility = View.GONE
            }
            else -> {
                val codes = OrderHistoryItemList(adapter.items).getSelectedCodes()
                // With nothing selected, no request is sent and the button never enters its
                // loading state.
                if (codes.isEmpty()) return
                val button = activity.binding.extraBytes as SimpleProgressButton
                button.setLoading(true)
                CallbackAdapter(activity).getViewModel(ApprovalViewModel::class.java).approveOrders(codes).observe(activity) { value ->
                    val result = value as DataResult<*>
                    button.setLoading(false)
                    val response = result.data as MultipleOrderApproveResponse?
                    val message = response?.errorMessage ?: result.state.error?.message
                    if (response == null || response.notHandledOrders.isNotEmpty()) {
                        // The toast text falls back from the response's errorMessage to the
                        // request error to the unhandled codes: with no errorMessage, no request
                        // error and unhandled orders A and B, the toast shows A, B.
                        Toast.makeText(activity, message ?: response?.notHandledOrders?.joinToString(), Toast.LENGTH_LONG).show()
                    }
                    (activity.binding.actionLayout as ConstraintLayout).visibility = View.GONE
                    activity.loadOrders(false)
                }
            }
        }
    }
}
