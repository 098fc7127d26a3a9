/*
 * Shows a list of customer services in a RecyclerView, with the toolbar's cart and base menus
 * turned off. onCreate checks that each required child view exists, installs the binding and the
 * adapter, and then calls loadCustomerServices. That method shows a progress fragment and fetches
 * the services on the view model's dispatcher. It posts the result to a LiveData, and the observer
 * turns the result into rows with buildItems before handing them to the adapter.
 */
package eu.galdarex.bgrouplibrary.activities.ssp

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui4.ToolbarActivity
import app.binding.ScreenContentBinding
import androidx.viewbinding.ViewBindings as ViewLookup
import com.google.android.material.appbar.AppBarLayout
import view.CustomerServiceTextIconItem
import view.CustomerServiceAdapter
import view.NoCustomerServiceFoundTextItem
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.ssp.CustomerService
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar
import eu.galdarex.bgrouplibrary.views.DepartmentView
import kotlinx.coroutines.launch
import app.list.SpacerItem
import ssp.SspViewModel

class CustomerServiceActivity : ToolbarActivity() {

    /**
     * Built on first access, directly rather than through a ViewModelProvider, so each activity
     * instance gets its own view model.
     */
    private val viewModel: SspViewModel by lazy { SspViewModel(application) }
    /**
     * Held as a Lazy, so callers go through adapter.value; onCreate's first access creates the
     * adapter.
     */
    internal val adapter = lazy { CustomerServiceAdapter() }

    /**
     * State string passed to showProgressFragment when a load starts.
     */
    val initialState = "LOADING"

    override fun showsCartMenu(): Boolean = false

    override fun showsBaseMenu(): Boolean = false

    override fun getScreenTitle() = LocalizationManager.localize("customer_services_title").toString()

    override fun getErrorDialogCode(): Int = R.string.ga_screen_name_customer_service

    override fun getContainerId() = R.id.content_container

    /**
     * Starts loading the initial set of [CustomerService]s
     */
    fun loadCustomerServices() {
        showProgressFragment(defaultCode, defaultCode, initialState)

        // A new LiveData is made on every call, so each load gets its own observer and one load's
        // result never reaches another.
        val liveData = MutableLiveData<List<CustomerService>?>()
        viewModel.viewModelScope.launch(viewModel.dispatcher) {
            // postValue is needed because this runs on the view model's dispatcher, not the main
            // thread; the observer gets the value on the main thread.
            liveData.postValue(viewModel.fetchCustomerServices())
        }

        // The observer is tied to the activity's lifecycle and runs only while the activity is at
        // least started.
        liveData.observe(this) { result ->
            val items = arrayListOf<Any>()

            // Rows are built with index defaultCode (0) and selectable false; a null or empty
            // result still yields the "not found" row.
            buildItems(result, items, false, defaultCode)

            adapter.value.submitList(items)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Inflated without a parent; the root becomes the content view only after all lookups
        // succeed.
        val view = layoutInflater.inflate(R.layout.activity_customer_service, null, false)
        // Every required child view is looked up in turn; the first missing one is reported.
        var id = 2131427460
        if (ViewLookup.findChildViewById<AppBarLayout>(view, id) != null) {
            id = 2131427687
            if (ViewLookup.findChildViewById<FrameLayout>(view, id) != null) {
                id = 2131427710
                val recyclerView = ViewLookup.findChildViewById<RecyclerView>(view, id)
                if (recyclerView != null) {
                    id = 2131429192
                    if (ViewLookup.findChildViewById<AdvancedToolbar>(view, id) != null) {
                        id = 2131429193
                        if (ViewLookup.findChildViewById<DepartmentView>(view, id) != null) {
                            val root = view as LinearLayout
                            backgroundHelper = ScreenContentBinding(root, recyclerView)
                            setContentView(root)

                            super.onCreate(savedInstanceState)

                            // Relies on the base onCreate having set a support action bar; if
                            // there is none, the !! throws here.
                            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                            supportActionBar!!.setDisplayShowTitleEnabled(false)

                            val linearLayoutManager = LinearLayoutManager(this)

                            recyclerView.adapter = adapter.value
                            recyclerView.layoutManager = linearLayoutManager

                            loadCustomerServices()
                            return
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null; id still holds the last ID tried, which is the
        // missing view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    companion object {

        const val defaultCode = 0

        /**
         * Appends rows to items rather than replacing it. Each service row's key is (index + 1)
         * followed by its position, and spacers go only between rows. Example with index 0 and
         * three services: "10", spacer "03", "11", spacer "13", "12". A null or empty list adds a
         * single NoCustomerServiceFoundTextItem keyed by index.
         */
        fun buildItems(
            customerServices: List<CustomerService>?,
            items: ArrayList<Any>,
            selectable: Boolean,
            index: Int
        ) {
            if (!customerServices.isNullOrEmpty()) {
                val lastIndex = customerServices.lastIndex

                customerServices.forEachIndexed { i, it ->
                    items.add(CustomerServiceTextIconItem((index + 1).toString() + i, it, selectable))

                    // Skipped for the last service, so the list never ends with a spacer.
                    if (i != lastIndex) {
                        items.add(SpacerItem("${i}3"))
                    }
                }
            } else {
                items.add(NoCustomerServiceFoundTextItem(index.toString(), selectable))
            }
        }
    }
}
