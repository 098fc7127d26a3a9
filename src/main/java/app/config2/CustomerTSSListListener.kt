/*
 * Listens on the customer list screen: pull-to-refresh reloads the article lists, and a confirmed
 * name from the text input dialog creates a new customer.
 */
package app.config2

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import eu.galdarex.bgrouplibrary.activities.tss.CustomerTSSListActivity
import eu.galdarex.bgrouplibrary.data.db.tss.Customer
import eu.galdarex.bgrouplibrary.repository.CustomerRepository
import eu.galdarex.bgrouplibrary.tools.ItemSelectListener
import eu.galdarex.bgrouplibrary.tools.DialogOption
import org.joda.time.DateTime

class CustomerTSSListListener(private val activity: CustomerTSSListActivity) : SwipeRefreshLayout.OnRefreshListener, ItemSelectListener {
    override fun onItemSelected(option: DialogOption) {
        if (option.key == "id.textinput") {
            val text = option.value
            // Blank names are ignored. A new customer starts with id 0, the current time for both
            // dates, not transferred and null for the remaining fields, and the creation callback
            // opens its detail screen.
            if (text.isNotBlank()) {
                val repository = CustomerRepository.getInstance(activity)
                val onCreated = CustomerTSSListCallback(activity, 0)
                val customer = Customer(0L, text, DateTime(), DateTime(), false, null, null)
                repository.createCustomer(customer, onCreated)
            }
        }
    }

    override fun onRefresh() {
        activity.loadArticleLists()
    }
}
