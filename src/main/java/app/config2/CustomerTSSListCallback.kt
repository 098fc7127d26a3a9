/*
 * Handles results for the customer list screen by kind. Kinds 0 and 1 open the detail screen for
 * the given customer id, kind 2 deletes that customer, and any other kind receives the full list
 * of article lists and redraws the screen.
 */
package app.config2

import adapters.CustomerArticleListItem
import adapters.CustomerListAdapter
import android.content.Intent
import app.consent.MultiComparator
import app.view.util.ViewHelpers.Companion.setViewsVisibility
import eu.galdarex.bgrouplibrary.activities.tss.CustomerDetailListActivity
import eu.galdarex.bgrouplibrary.activities.tss.CustomerTSSListActivity
import eu.galdarex.bgrouplibrary.data.db.tss.CustomerArticleList
import eu.galdarex.bgrouplibrary.repository.CustomerRepository
import kotlin.jvm.internal.Lambda

class CustomerTSSListCallback(private val activity: CustomerTSSListActivity, private val kind: Int) :
    Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val id = p1 as Long
                val intent = Intent(activity, CustomerDetailListActivity::class.java)
                intent.putExtra("extra.key.customer.id", id)
                activity.startActivity(intent)
            }
            1 -> {
                val id = p1 as Long
                val intent = Intent(activity, CustomerDetailListActivity::class.java)
                intent.putExtra("extra.key.customer.id", id)
                activity.startActivity(intent)
            }
            2 -> {
                val id = p1 as Long
                // The completion callback does nothing, so nothing on the screen is updated from
                // here after a delete.
                CustomerRepository.getInstance(activity).deleteCustomer(id, UnitSupplierLambda.ALTERNATE)
            }
            else -> {
                // A list result stops the pull-to-refresh spinner and sorts with
                // MultiComparator(24). It shows the empty view only when the list is empty, and
                // scrolls back to the top after queueing the items.
                val customerArticleLists = p1 as List<CustomerArticleList>?
                activity.binding.swipeRefresh.isRefreshing = false
                val list = customerArticleLists!!.sortedWith(MultiComparator(24))
                    .map { id -> CustomerArticleListItem(id) }

                setViewsVisibility(list.isEmpty(), listOf(activity.binding.emptyView))
                setViewsVisibility(list.isNotEmpty(), listOf(activity.binding.recyclerView))
                activity.listAdapter.enqueueList(list)
                activity.binding.recyclerView.scrollToPosition(0)
            }
        }
    }
}
