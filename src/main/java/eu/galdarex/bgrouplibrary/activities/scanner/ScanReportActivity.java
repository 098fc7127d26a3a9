/*
 * Shows the saved scan report as tabs. onCreate inflates the layout, confirms that each required
 * view exists, and then wires a ScanReportPagerAdapter into the ViewPager and TabLayout. An
 * InventoryViewModel set to InventoryFilter.ALL reloads the saved inventory at creation and on
 * every resume. Its product-list LiveData is observed from the time the options menu is built
 * until onDestroy. The activity is bound to the scanner service between onStart and onStop and
 * forwards bind and unbind events to each entry in boundListeners; the selected tab index survives
 * recreation through the saved state.
 */
package eu.galdarex.bgrouplibrary.activities.scanner;

import androidx.appcompat.app.ActionBar;
import app.address.adapter.CallbackAdapter;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import app.ui4.ToolbarActivity;

import binding.ScanReportBinding;

import androidx.viewbinding.ViewBindings;

import scanservice.ScanServiceProvider;
import scanservice.ScanServiceListener;

import com.google.android.material.tabs.TabLayout;

import app.common.CheckoutUtils;

import app.core2.ScannerServiceConnection;

import drawables.UserAvatarDrawable;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.tools.ServiceBindingListener;


import app.cart.helpers.BundleUtils;

import inventory.InventoryFilter;
import inventory.InventoryViewModel;

import java.util.ArrayList;

import app.listeners.ResultObserver;

import scanreport.ScanReportPagerAdapter;

public class ScanReportActivity extends ToolbarActivity implements ServiceBindingListener, ScanServiceProvider {

    /**
     * Tab index used when no saved state supplies one.
     */
    public static final int INITIAL_TAB = 0;

    /**
     * Bound in onStart and unbound in onStop; the same instance is handed to every listener in
     * onBound.
     */
    public final ScannerServiceConnection lifecycleHelper = new ScannerServiceConnection(this);
    public final ResultObserver observer = new ResultObserver(this, 26);
    /**
     * Listeners receive onBound with the connection and onUnbound, in list order.
     */
    public final ArrayList<ScanServiceListener> boundListeners = new ArrayList<>();
    public InventoryViewModel viewModel;
    /**
     * Taken from the view model in onCreate and null before then, so onCreateOptionsMenu and
     * onDestroy depend on onCreate having completed.
     */
    public MutableLiveData resultLiveData;
    /**
     * Holds the report check item once the menu is inflated; it is null before that.
     */
    public MenuItem extraMenuItem;
    /**
     * Restored from "state.current.tab" in onCreate and written back under the same key in
     * onSaveInstanceState.
     */
    public int currentTab = INITIAL_TAB;

    @Override
    public final String getScreenTitle() {
        return LocalizationManager.localize("scan_report_title").toString();
    }

    @Override
    public final int getContainerId() {
        return R.id.container;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Inflated without a parent so that the root itself is the LinearLayout later passed to
        // setContentView.
        View basicView = getLayoutInflater().inflate(R.layout.scan_report_activity, null, false);
        // Bind the required views, failing on the first one that is missing
        int missingId = 2131427460;
        // missingId is reassigned just before each lookup, so a null result falls through with
        // that view's ID. For example, if the container is absent, missingId is R.id.container and
        // the exception below names it.
        if (ViewBindings.findChildViewById(basicView, R.id.refresh) != null) {
            missingId = R.id.container;
            if (ViewBindings.findChildViewById(basicView, R.id.container) != null) {
                missingId = 2131429133;
                TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(basicView, R.id.scan_report_activity_item);
                if (tabLayout != null) {
                    missingId = 2131429192;
                    if (ViewBindings.findChildViewById(basicView, R.id.toolbar) != null) {
                        missingId = 2131429193;
                        if (ViewBindings.findChildViewById(basicView, R.id.department_view) != null) {
                            missingId = 2131429475;
                            ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(basicView, R.id.scan_report_activity_item_scan_report_activity);
                            if (viewPager != null) {
                                LinearLayout rootLayout = (LinearLayout) basicView;
                                // The binding is kept in the inherited backgroundHelper field
                                // before the content view is set.
                                backgroundHelper = new ScanReportBinding(rootLayout, tabLayout, viewPager, 3);
                                setContentView(rootLayout);
                                // super.onCreate is reached only when every required view was
                                // found, and only after the content view is set.
                                super.onCreate(savedInstanceState);
                                // The key is checked first, so a saved bundle without it leaves
                                // currentTab at INITIAL_TAB.
                                if (savedInstanceState != null && savedInstanceState.containsKey("state.current.tab")) {
                                    currentTab = savedInstanceState.getInt("state.current.tab");
                                }

                                ActionBar actionBar = getSupportActionBar();
                                if (actionBar != null) {
                                    actionBar.setDisplayHomeAsUpEnabled(true);
                                    actionBar.setDisplayShowHomeEnabled(false);
                                    // Passing 0 tells the action bar to use the theme's default up
                                    // indicator, while the separate home icon stays hidden.
                                    actionBar.setHomeAsUpIndicator(0);
                                }

                                viewModel = new CallbackAdapter(this).getViewModel(InventoryViewModel.class);
                                // The filter is set and the saved inventory reloaded before the
                                // product-list LiveData is taken.
                                viewModel.setFilter(true, InventoryFilter.ALL);
                                viewModel.reloadSavedInventory();
                                resultLiveData = viewModel.getProductListLive();

                                ScanReportPagerAdapter adapter = new ScanReportPagerAdapter(this, getSupportFragmentManager());

                                viewPager.setAdapter(adapter);
                                // setupWithViewPager runs after the adapter is attached, so the
                                // tabs are built from the adapter's pages.
                                tabLayout.setupWithViewPager(viewPager);
                                // This return is the only way to skip the exception, which is
                                // reached only when a lookup failed.
                                return;
                            }
                        }
                    }
                }
            }
        }
        // The numeric ID is turned into its resource name for a readable message.
        String resourceName = basicView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.scan_report, menu);
        // toggle user icon menu item
        MenuItem userMenuItem = menu.findItem(R.id.action_user);
        // One canUseCart result decides both the avatar drawable's state and whether the user item
        // is enabled.
        boolean canUseCart = CheckoutUtils.canUseCart(currentUser);
        userMenuItem.setIcon(new UserAvatarDrawable(this, BundleUtils.getAvatarLabel(currentUser), canUseCart));
        userMenuItem.setEnabled(canUseCart);
        this.extraMenuItem = menu.findItem(R.id.action_report_check);
        // observeForever ignores the activity lifecycle, so this observer stays active until the
        // removeObserver call in onDestroy.
        resultLiveData.observeForever(observer);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Needs resultLiveData set by onCreate; this pairs with the observeForever registration in
        // onCreateOptionsMenu.
        resultLiveData.removeObserver(observer);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads the saved inventory on each resume, in addition to the load done in onCreate.
        viewModel.reloadSavedInventory();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("state.current.tab", currentTab);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Pairing bind in onStart with unbind in onStop limits the service connection to the time
        // the activity is started.
        lifecycleHelper.bind(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        lifecycleHelper.unbind(this);
    }

    @Override
    public final void onBound() {
        for (ScanServiceListener bl : boundListeners) {
            // Each listener receives the connection itself, through which it can reach the
            // service.
            bl.onBound(lifecycleHelper);
        }
    }

    @Override
    public final void onUnbound() {
        for (ScanServiceListener bl : boundListeners) {
            bl.onUnbound();
        }
    }

    @Override
    public final int getErrorDialogCode() {
        return R.string.ga_screen_name_scan_report;
    }

    @Override
    public final int getDefaultMenuResId() {
        return R.id.container;
    }
}
