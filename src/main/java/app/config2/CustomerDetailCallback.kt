/*
 * Drives the customer detail screen from repository results, choosing its behaviour by kind. Kind
 * 0 receives the article list, then subscribes to that customer's products with a kind 1 instance.
 * Kind 1 fills the header, comment field, buttons and list, and locks editing once the customer is
 * transferred. Any other kind handles the save-cart result sent by the click listener. The
 * products are kept on the activity, so the save path works on what kind 1 last stored there.
 */
package app.config2

import android.view.View
import adapters.ArticleListAdapter
import adapters.ScanEntryItem
import app.view.util.setGone
import app.view.util.ViewHelpers.Companion.setViewsVisibility
import app.view.util.setVisibleOrGone
import eu.galdarex.bgrouplibrary.activities.tss.CustomerDetailListActivity
import eu.galdarex.bgrouplibrary.data.db.tss.CustomerArticleList
import eu.galdarex.bgrouplibrary.data.db.tss.CustomerProducts
import eu.galdarex.bgrouplibrary.repository.CustomerRepository
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import observers.CustomerListObserver
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class CustomerDetailCallback(private val activity: CustomerDetailListActivity, private val kind: Int) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val customer = p1 as CustomerArticleList?
                if (customer == null)
                    // A null list closes the screen, but the products lookup below still runs.
                    activity.finish()

                CustomerRepository.getInstance(activity).let {
                    val products = it.getCustomerProducts(activity.getCustomerId())
                    // observeForever is not tied to the activity's lifecycle; each products update
                    // is handed to a new kind 1 callback.
                    products.observeForever(CustomerListObserver(CustomerDetailCallback(activity, 1), products, 0))
                }
            }
            1 -> {
                activity.customerProducts = p1 as CustomerProducts?
                val cp = activity.customerProducts
                // With no products there is nothing to show, so the screen is left unchanged.
                if (cp == null) return
                val formatter = DateTimeFormat.forPattern("dd.MM.yy HH:mm")
                activity.layoutCustomerDetails.title.text = cp.customer.name
                activity.layoutCustomerDetails.icon.apply {
                    // The icon opens the rename dialog (click action 2) and is shown only while
                    // the customer is not transferred.
                    setOnClickListener(CustomerDetailClickListener(activity, 2))
                    setVisibleOrGone(!cp.customer.transferred)
                }
                activity.layoutCustomerDetails.footer.text = LocalizationManager.localizeWithArgs(
                    "tss_mode_article_list_status_info",
                    LocalizationManager.localize(
                        if (cp.customer.transferred) "tss_mode_article_list_status_transferred_title"
                        else "tss_mode_article_list_status_not_transferred_title"
                    ).toString()
                ).toString()
                activity.layoutCustomerDetails.caption.text =
                    LocalizationManager.localizeWithArgs("tss_mode_article_list_product_count", cp.products.size)
                        .toString()
                // The dd.MM.yy HH:mm pattern gives a two-digit day, month and year, followed by
                // the time on a 24-hour clock.
                activity.layoutCustomerDetails.subtitle.text = formatter.print(cp.customer.updatedDate)
                activity.etComment.apply {
                    setText(cp.customer.comment)
                    isEnabled = !cp.customer.transferred
                }
                // A transferred customer makes the screen read-only: quick add is hidden, scanning
                // is disabled, the transfer button is gone and the adapter is set to read-only.
                activity.quickAddFragment.requireView().visibility =
                    if (cp.customer.transferred) View.GONE else View.VISIBLE
                activity.btnScanMore.isEnabled = !cp.customer.transferred
                activity.btnTransferScannedArticle.setVisibleOrGone(!cp.customer.transferred)
                activity.listAdapter.readOnly = cp.customer.transferred

                val items = activity.customerProducts!!.products.map { ScanEntryItem(it) }
                // An empty product list shows the title text view in place of the list view.
                setViewsVisibility(items.isEmpty(), listOf(activity.titleTextView))
                setViewsVisibility(items.isNotEmpty(), listOf(activity.listView))
                activity.listAdapter.enqueueList(items)
            }
            else -> {
                saveCallback(p1 as DataResult<*>)
            }
        }
    }

    // Marks the customer as transferred once the cart was saved on the server.
    private fun saveCallback(it: DataResult<*>) {
        if (it.state.success) {
            // Only a successful save marks the customer as transferred, stamps the current time,
            // stores the customer and closes the screen, and only if the activity still holds
            // products with a customer.
            if (activity.customerProducts != null && activity.customerProducts!!.customer != null) {
                CustomerRepository.getInstance(activity).let { it1 ->
                    val customer = activity.customerProducts!!.customer
                    customer.transferred = true
                    customer.transferredDate = DateTime()
                    it1.insertCustomer(customer)
                    activity.finish()
                }
            }
        } else {
            // On failure the screen stays open and a network error message is shown.
            dialogs.DialogUtils.showMessage(
                activity,
                LocalizationManager.localize("common_network_error").toString(),
                null,
                null
            )
        }
        // This runs after both success and failure, hiding the indicator that click action 0
        // showed before saving.
        activity.progressIndicator.setGone()
    }
}
