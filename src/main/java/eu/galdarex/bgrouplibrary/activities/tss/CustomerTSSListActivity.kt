/*
 * Lists the customers' article lists and lets the user create a new list. onCreate binds the
 * layout into a ConsentSetupParams holder, sets it as backgroundHelper and configures the
 * RecyclerView and swipe-to-refresh. Every onResume calls loadArticleLists, which detaches the
 * previous customers LiveData and observes a fresh one from the repository. The add menu item
 * opens a text-input dialog whose placeholder is built from the default list name.
 */
package eu.galdarex.bgrouplibrary.activities.tss

import filter.FilterFactory
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import androidx.recyclerview.widget.DividerItemDecoration

import com.google.android.material.appbar.AppBarLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData

import adapters.CustomerListAdapter
import app.ui4.ToolbarActivity
import app.support.DecoderSupport
import app.view.util.ViewHelpers
import app.listeners.FunctionDelegateAdapter
import strings.StringUtils
import app.config2.CustomerTSSListCallback
import app.config2.CustomerTSSListListener
import viewholders.ConsentSetupParams
import androidx.viewbinding.ViewBindings as ViewBindingUtils

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.repository.CustomerRepository
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar
import eu.galdarex.bgrouplibrary.views.DepartmentView
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable

class CustomerTSSListActivity: ToolbarActivity() {

    companion object {
        const val UNSET_VALUE = 0
    }

    /**
     * Assigned in onCreate before super.onCreate runs, and read later for the list and the refresh
     * view.
     */
    lateinit var binding: ConsentSetupParams
    val listAdapter: CustomerListAdapter by ViewHelpers.createUnsafeLazy {
        FilterFactory(this, 22).invoke() as CustomerListAdapter
    }
    /**
     * Remembers the LiveData being observed so the next load can detach it. Without this, each
     * resume would add another observer.
     */
    private var customersLiveData: LiveData<*>? = null

    override fun getScreenTitle(): String {
        return LocalizationManager.localize("tss_mode_article_lists_title").toString()
    }

    override fun getContainerId(): Int {
        return 2131427687
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view is inflated and bound here, before super.onCreate is called further down.
        val view = layoutInflater.inflate(R.layout.activity_customer_tss_list, null, false)

        // A view the layout lacks is reported by its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        ViewBindingUtils.findChildViewById<AppBarLayout>(view, 2131427460) ?: missingView(2131427460)
        ViewBindingUtils.findChildViewById<FrameLayout>(view, 2131427687) ?: missingView(2131427687)
        val recyclerView = ViewBindingUtils.findChildViewById<RecyclerView>(view, 2131428473)
            ?: missingView(2131428473)
        val swipeRefresh = ViewBindingUtils.findChildViewById<SwipeRefreshLayout>(view, 2131428880)
            ?: missingView(2131428880)
        ViewBindingUtils.findChildViewById<AdvancedToolbar>(view, 2131429192) ?: missingView(2131429192)
        ViewBindingUtils.findChildViewById<DepartmentView>(view, 2131429193) ?: missingView(2131429193)
        val titleView = ViewBindingUtils.findChildViewById<TextViewLocalizable>(view, 2131429305)
            ?: missingView(2131429305)

        val rootLayout = view as LinearLayout
        // Groups the root, list, refresh layout and title into one holder that is then used as
        // backgroundHelper.
        binding = ConsentSetupParams(
            rootLayout,
            recyclerView,
            swipeRefresh,
            titleView,
            5)

        // The holder and the content view are both in place before super.onCreate runs;
        // supportActionBar is used only after that call.
        backgroundHelper = binding
        setContentView(rootLayout)

        super.onCreate(savedInstanceState)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(false)

        val listView = binding.recyclerView as RecyclerView
        listView.adapter = listAdapter
        listView.layoutManager = LinearLayoutManager(listView.context, RecyclerView.VERTICAL, false)
        val divider = DividerItemDecoration(listView.context, 1)
        // Uses the plain divider drawable. If it cannot be loaded, the default divider stays.
        ContextCompat.getDrawable(listView.context, R.drawable.list_divider)?.let {
            divider.setDrawable(it)
        }
        listView.addItemDecoration(divider)

        (binding.swipeRefresh as SwipeRefreshLayout)
            .setOnRefreshListener(CustomerTSSListListener(this))
    }

    /**
     * Turns the refresh spinner on, then swaps observers: after three resumes only the newest
     * LiveData is observed, not three. The observer is bound to this activity's lifecycle.
     */
    fun loadArticleLists() {
        (binding.swipeRefresh as SwipeRefreshLayout).setRefreshing(true)
        customersLiveData?.removeObservers(this)
        val customers = CustomerRepository.getInstance(this)
            .observeCustomers()
        customersLiveData = customers
        customers.observe(this, FunctionDelegateAdapter(CustomerTSSListCallback(this, 3), 24))
    }

    override fun onResume() {
        super.onResume()

        // Re-queries every time the activity returns to the foreground, including the first time
        // it is shown.
        loadArticleLists()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Returning true shows the inflated menu.
        menuInflater.inflate(R.menu.menu_customer_tss_list, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            // Passes the title as a localization key. The placeholder is localized here with
            // StringUtils.defaultListName as its argument, and the entered text is handled by the
            // same listener class used for swipe-to-refresh.
            2131427386 -> {
                DecoderSupport.showTextInputDialog(
                    this,
                    "tss_mode_create_article_list_alert_title",
                    LocalizationManager.localizeWithArgs(
                        "tss_mode_create_article_list_alert_placeholder",
                        StringUtils.defaultListName(this)
                    ).toString(),
                    CustomerTSSListListener(this))

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
