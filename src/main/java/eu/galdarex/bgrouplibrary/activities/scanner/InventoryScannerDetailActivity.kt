/*
 * Shows the scanned inventory list in a RecyclerView and offers conversion to a bookmark list,
 * sharing and deletion from the menu. onCreate builds the view tree and its binding by hand before
 * the base class runs. It then wires the adapter and observes the view model's product LiveData,
 * and onResume reloads the saved inventory each time. The companion functions take the activity as
 * a parameter and update its busy state or switch between the list and the empty state.
 */
package eu.galdarex.bgrouplibrary.activities.scanner

import app.list.AdapterHost
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import databinding.ActivityInventoryScannerBinding
import app.binding.FrameContainerBinding
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar
import inventory.InventoryFilter
import inventory.InventoryViewModel
import app.listeners.FunctionDelegateAdapter
import app.callbacks3.ResultDispatcher
import scans.InventoryProductAdapter
import scans.ScannerDetailProviders
import app.ui4.ToolbarActivity
import app.misc.AppTaskDispatcher
import app.dispatch.ViewStringHelpers
import app.util.AppUtils
import app.util.AppUtils2
import app.cart.helpers.BundleUtils
import app.view.util.ViewHelpers

class InventoryScannerDetailActivity : ToolbarActivity(), AdapterHost {

    /**
     * Both lazies come from ScannerDetailProviders and differ only in the numeric argument. Each
     * is created on first access, which happens in onCreate.
     */
    val productAdapter: InventoryProductAdapter by ViewHelpers.createUnsafeLazy(ScannerDetailProviders(this, 0))

    val viewModel: InventoryViewModel by ViewHelpers.createUnsafeLazy(ScannerDetailProviders(this, 1))

    override fun getHostActivity(): BaseActivity = this

    override fun getLifecycleOwner(): androidx.lifecycle.LifecycleOwner = this

    override fun getErrorDialogCode() : Int = R.string.report_check_data_query_error_header

    override fun getContainerId(): Int {
        return R.id.barcode_details_view
    }

    override fun getScreenTitle(): String = LocalizationManager.localize("common_scanner_mode_inventory").toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Inflated with no parent and attachToRoot false, so the root has no layout params yet.
        // The cast throws if the layout's root isn't a LinearLayout.
        val root: LinearLayout = layoutInflater.inflate(R.layout.eu_inventory_view_scan_activity_base_new, null, false) as LinearLayout
        // Each required view is found recursively under root. If one is missing, a
        // NullPointerException is thrown that names the resource, so a broken layout fails at
        // startup.
        val appBarLayout = AppUtils.findViewByIdRecursive(root, R.id.appBarLayout_barcode_details_view) as AppBarLayout? ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.appBarLayout_barcode_details_view)}")
        val container = AppUtils.findViewByIdRecursive(root, R.id.barcode_details_view) as FrameLayout? ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.barcode_details_view)}")
        val frameStatus = AppUtils.findViewByIdRecursive(root, R.id.frame_status) ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.frame_status)}")
        val recyclerView = AppUtils.findViewByIdRecursive(root, R.id.inventory_products) as RecyclerView? ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.inventory_products)}")
        val toolbarView = AppUtils.findViewByIdRecursive(root, R.id.advanced_toolbar) as AdvancedToolbar? ?: throw NullPointerException("Missing required view with ID: ${root.getResources().getResourceName(R.id.advanced_toolbar)}")
        // backgroundHelper and the content view are set before super.onCreate, so any base-class
        // code in onCreate already sees this binding.
        this.backgroundHelper = ActivityInventoryScannerBinding(root, container, FrameContainerBinding(frameStatus as FrameLayout, 5), recyclerView)
        this.setContentView(root)
        super.onCreate(savedInstanceState)
        // Throws if no action bar exists after super.onCreate. The flags show the up arrow and
        // hide the home icon.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(false)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.setAdapter(productAdapter)
        recyclerView.setLayoutManager(layoutManager)
        this.viewModel.setFilter(true, InventoryFilter.ALL)
        // The observer is bound to this activity's lifecycle, so updates arrive only while it is
        // started and stop when it is destroyed.
        this.viewModel.productListLive.observe(this, FunctionDelegateAdapter(ResultDispatcher(this, 23), 21))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including right after onCreate, so the list is
        // reloaded from saved data each time.
        this.viewModel.reloadSavedInventory()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // With a null menu nothing is inflated, but the method still returns true.
        menu?.run {
            val inflater = menuInflater
            inflater.inflate(R.menu.whitelist_scanner_detail, this)
            // When bookmarks are hidden for the user, the convert item is removed from the
            // more-button submenu. Otherwise it stays and gets a localized title.
            if (BundleUtils.hidesBookmarks(currentUser)) {
                val subMenu = this.findItem(R.id.more_button_menu).subMenu
                val convertBookmark = subMenu?.findItem(R.id.convert_bookmark)
                convertBookmark?.run {
                    subMenu.removeItem(this.itemId)
                }
            } else {
                // Menu.findItem also searches submenus, so this finds the convert item even inside
                // the more-button submenu.
                val convertBookmark = this.findItem(R.id.convert_bookmark)
                convertBookmark?.run {
                    AppUtils2.setMenuItemTitle(this, LocalizationManager.localize("bookmark_convert_to_bookmark").toString(), this@InventoryScannerDetailActivity)
                }
            }
            this.findItem(R.id.share_button)?.let { AppUtils2.setMenuItemTitle(it, LocalizationManager.localize("inventory_scan_share").toString(), this@InventoryScannerDetailActivity) }
            this.findItem(R.id.delete_list)?.let { AppUtils2.setMenuItemTitle(it, LocalizationManager.localize("inventory_scan_delete").toString(), this@InventoryScannerDetailActivity) }
            // Tinting runs after all titles are set, so it covers the final items.
            AppUtils2.tintMenuItems(this, this@InventoryScannerDetailActivity)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Every branch falls through to super.onOptionsItemSelected, and its result is returned,
        // including for the items handled here.
        if (id == R.id.convert_bookmark) {
            this.viewModel.showNameDialog(this, this.backgroundHelper.root, this.currentUser, AppTaskDispatcher(this, 4))
        } else if (id == R.id.share_button) {
            this.viewModel.exportList(this)
        } else if (id == R.id.delete_list) {
            this.viewModel.clearInventory()
            // The list is cleared first, then the screen is left.
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun setBusy(value: Boolean) {}

    companion object {

        /**
         * The conversion to a bookmark list reports false when it starts and true once its answer
         * is in; the screen's loading state follows.
         */
        fun updateScanState(activity: InventoryScannerDetailActivity, done: Boolean) = activity.setBusy(!done)

        /**
         * Does nothing when backgroundHelper isn't an ActivityInventoryScannerBinding.
         */
        fun updateVisibility(activity: InventoryScannerDetailActivity, hasAny: Boolean) {
            (activity.backgroundHelper as? ActivityInventoryScannerBinding)?.let {
                val listView = it.frame
                val emptyView = it.emptyState.frame
                // Exactly one of the two frames stays visible: hasAny false shows the empty state
                // and hides the list, and true does the reverse.
                ViewHelpers.setVisibleOrGone(emptyView, !hasAny)
                ViewHelpers.setVisibleOrGone(listView, hasAny)
            }
        }
    }

}
