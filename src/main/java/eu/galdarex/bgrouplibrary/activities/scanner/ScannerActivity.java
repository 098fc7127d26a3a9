/*
 * Runs the camera scanner in a mode read from the "SCANNING_MODE" intent extra, which defaults to
 * 0. The mode picks the screen-name string from getErrorDialogCode, the toolbar colour, the menu,
 * and which scan fragment onPermissionsResumed shows. onCreate checks the required views, installs
 * the toolbar, and then either shows the camera permission dialog or marks permission as granted.
 * While started, the activity is bound to the scanner queue service. When the binding completes it
 * observes the company's scan queue, and isFilterSelected queues scan results through that service
 * only while bound. The menu items show the user avatar and a cart badge whose count comes from
 * the service connection.
 */
package eu.galdarex.bgrouplibrary.activities.scanner;

import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import app.ui4.NotificationActivity;

import binding.ScannerBinding;

import androidx.viewbinding.ViewBindings;

import app.common.CheckoutUtils;
import app.common.IdGenerator;

import app.core2.ScannerServiceConnection;

import app.invoice.contract.FilterListener;

import app.badge.CartBadgeDrawable;
import drawables.UserAvatarDrawable;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.company.SalesCompany;
import eu.galdarex.bgrouplibrary.fragments.scanner.DataSheetScanFragment;
import eu.galdarex.bgrouplibrary.fragments.scanner.InfoAndOrderScanFragment;
import eu.galdarex.bgrouplibrary.fragments.scanner.ScannerCommonFragment;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.service.ScannerQueueService;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.tools.ServiceBindingListener;
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar;
import eu.galdarex.bgrouplibrary.views.DepartmentView;

import app.cart.helpers.BundleUtils;

import app.listeners.ResultObserver;

import app.scanner.ScanState;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

/**
 * Activity which hosts the scanner fragments and binds to the scanner service.
 */
public class ScannerActivity extends NotificationActivity implements ServiceBindingListener, FilterListener {

    /**
     * Drawn once from IdGenerator.nextId() when the class is initialised, then returned from
     * getRequestCode.
     */
    public static final int PERMISSION_REQUEST_CODE = IdGenerator.nextId();

    /**
     * Bound in onStart and unbound in onStop; its service and bound fields gate queueing in
     * isFilterSelected.
     */
    public final ScannerServiceConnection serviceConnection = new ScannerServiceConnection(this);
    /**
     * Non-null only between onBound and onUnbound; the null check in onBound stops a repeated bind
     * from adding a second observer.
     */
    public LiveData queueStatus;
    public CompanyRepository companyRepository;
    /**
     * Assigned in onCreate before setSupportActionBar runs, because that override colours it.
     */
    public DepartmentView departmentView;

    /**
     * Set only by the mode 1 menu; updateMenuItems skips it while it is null.
     */
    public MenuItem userMenuItem;
    /**
     * Set by the mode 1 and mode 4 menus; updateMenuItems skips it while it is null.
     */
    public MenuItem cartMenuItem2;

    @Override
    public final boolean showsBaseMenu() {
        return false;
    }

    @Override
    public final boolean showsCartMenu() {
        // True only when the current fragment is a ScannerCommonFragment that asks for the cart
        // item; any other fragment, or none, gives false.
        Fragment fragment = getCurrentFragment();
        return fragment instanceof ScannerCommonFragment && ((ScannerCommonFragment) fragment).showCartMenuItem();
    }

    @Override
    public final int getDefaultMenuResId() {
        return R.id.action_orders;
    }

    @Override
    public final int getErrorDialogCode() {
        int result = 0;
        // Modes 0, 1, 2 and 4 map to their screen-name strings; any other mode, such as 3, leaves
        // the result at 0.
        switch (getScanningMode()) {
            case 0:
                result = R.string.ga_screen_name_scanner_info;
                break;
            case 1:
                result = R.string.ga_screen_name_scanner_order;
                break;
            case 2:
                result = R.string.ga_screen_name_scanner_data_sheet;
                break;
            case 4:
                result = R.string.ga_screen_name_scanner_inventory;
                break;
        }
        return result;
    }

    @Override
    public final int getContainerId() {
        return R.id.container;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched before anything else, because updateMenuItems, onBound and isFilterSelected all
        // read the current company from it.
        companyRepository = CompanyRepository.getInstance(getApplicationContext());
        View basicView = getLayoutInflater().inflate(R.layout.scanner_activity, null, false);
        // Bind the required views, failing on the first one that is missing
        int missingId = 2131427461;
        // missingId is reassigned before each lookup, so a null result falls through with that
        // view's ID into the exception below.
        if (ViewBindings.findChildViewById(basicView, R.id.scanner_activity_item) != null) {
            missingId = R.id.action_orders;
            if (ViewBindings.findChildViewById(basicView, R.id.action_orders) != null) {
                missingId = R.id.container;
                if (ViewBindings.findChildViewById(basicView, R.id.container) != null) {
                    FrameLayout rootLayout = (FrameLayout) basicView;
                    missingId = 2131429192;
                    AdvancedToolbar toolbar = (AdvancedToolbar) ViewBindings.findChildViewById(basicView, R.id.toolbar);
                    if (toolbar != null) {
                        missingId = 2131429193;
                        DepartmentView department = (DepartmentView) ViewBindings.findChildViewById(basicView, R.id.department_view);
                        if (department != null) {
                            // The binding keeps the root, toolbar and department views in the
                            // inherited backgroundHelper field.
                            backgroundHelper = new ScannerBinding(rootLayout, toolbar, department);
                            departmentView = department;
                            setContentView(rootLayout);
                            // ViewCompat applies the elevation on API levels that support it and
                            // does nothing on older ones.
                            ViewCompat.setElevation(toolbar, 1.0f);

                            // The setSupportActionBar override below reads departmentView, so this
                            // call must stay after departmentView is assigned.
                            setSupportActionBar(toolbar);
                            setupToolbar();

                            // Request for camera permission if not granted
                            int cameraPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
                            // Without the permission, the dialog is shown; with it, the inherited
                            // permissionGranted flag is set directly.
                            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                                showPermissionDialog();
                            }
                            else {
                                permissionGranted = true;
                            }
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = basicView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final int getScanningMode() {
        // A missing extra gives mode 0.
        return getIntent().getIntExtra("SCANNING_MODE", 0);
    }

    @Override
    public final void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        int scanningMode = getScanningMode();
        // Only modes other than 0 and 1 are recoloured; for example, mode 2 or 4 gets the accent
        // colour on both the toolbar and the department view.
        if (toolbar != null && scanningMode != 0 && scanningMode != 1) {
            // change color for non base scanning
            int basicColor = ContextCompat.getColor(this, R.color.baseAccentColor);
            ColorDrawable colorDrawable = new ColorDrawable(basicColor);
            toolbar.setBackground(colorDrawable);
            departmentView.setBackgroundColor(basicColor);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Mode 1 inflates a menu with both user and cart items, and mode 4 one with only the cart
        // item. Other modes use the base class menu and leave both item fields unset.
        if (getScanningMode() == 1) {
            getMenuInflater().inflate(R.menu.scanner_info_order, menu);
            userMenuItem = menu.findItem(R.id.action_user);
            cartMenuItem2 = menu.findItem(R.id.action_cart_scanner);
            updateMenuItems();
            return true;
        }
        else if (getScanningMode() == 4) {
            getMenuInflater().inflate(R.menu.scanner_inventory, menu);
            cartMenuItem2 = menu.findItem(R.id.action_cart_scanner);
            updateMenuItems();
            return true;
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean isFilterSelected(int state, String result) {
        // Returns true only when the connection holds a service and reports itself bound; the
        // result string is then queued with the current company, user and state. Otherwise nothing
        // is queued and false is returned.
        ScannerServiceConnection connection = serviceConnection;
        ScannerQueueService scannerService = connection.service;
        if (scannerService != null && connection.bound) {
            SalesCompany company = companyRepository.getCompany();
            scannerService.scanRepository.queueScan(company, currentUser, result, state);
            return true;
        }
        return false;
    }

    @Override
    public final void onItemClicked(ScanState state) {
    }

    @Override
    public final void onFilterChanged(int position, String mode) {
    }

    @Override
    public final void onStart() {
        super.onStart();
        serviceConnection.bind(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        serviceConnection.unbind(this);
    }

    @Override
    public final void onBound() {
        if (queueStatus == null) {
            // serviceConnection.service is read without a null check here, so this relies on
            // onBound being called only once the connection holds its service.
            queueStatus = serviceConnection.service.observeScanQueue(companyRepository.getCompany(), currentUser);
            queueStatus.observe(this, new ResultObserver(this, 27));
        }
    }

    @Override
    public final void onUnbound() {
        if (queueStatus != null) {
            // Removes every observer this activity registered on the queue; resetting to null lets
            // the next onBound register again.
            queueStatus.removeObservers(this);
            queueStatus = null;
        }
    }

    public final void updateMenuItems() {
        ScannerServiceConnection connection = serviceConnection;
        SalesCompany company = companyRepository.getCompany();
        // The cart count is read once from the connection and used for the badge below.
        int items = connection.countItems(company, currentUser);

        if (userMenuItem != null) {
            boolean canUseCart = CheckoutUtils.canUseCart(currentUser);
            userMenuItem.setIcon(new UserAvatarDrawable(this, BundleUtils.getAvatarLabel(currentUser), canUseCart));
            userMenuItem.setEnabled(canUseCart);
            Fragment fragment = getCurrentFragment();
            // Visible only when the current fragment is an InfoAndOrderScanFragment doing an order
            // scan.
            userMenuItem.setVisible(fragment instanceof InfoAndOrderScanFragment && ((InfoAndOrderScanFragment) fragment).isOrderScan());
        }
        if (cartMenuItem2 != null) {
            cartMenuItem2.setIcon(new CartBadgeDrawable(this, items, true));
            Fragment fragment = getCurrentFragment();
            // Because && binds tighter than ||, the cart shows either for an order-scan fragment
            // or in mode 4 whatever the fragment is.
            cartMenuItem2.setVisible(fragment instanceof InfoAndOrderScanFragment && ((InfoAndOrderScanFragment) fragment).isOrderScan() || getScanningMode() == 4);
        }
    }

    @Override
    public final String getDialogTitle() {
        return LocalizationManager.localize("permission_request_camera_title").toString();
    }

    @Override
    public final String getDialogMessage() {
        return LocalizationManager.localize("permission_request_camera_message").toString();
    }

    @Override
    public final String[] getPermissions() {
        return new String[]{"android.permission.CAMERA"};
    }

    @Override
    public final int getRequestCode() {
        return PERMISSION_REQUEST_CODE;
    }

    @Override
    public final void onPermissionDenied() {
        // Denying camera permission closes the scanner, as cancelling the permission dialog does
        // below.
        finish();
    }

    @Override
    public final void onPermissionsResumed() {
        Class fragmentClass;
        // Modes 2 and 3 show the data sheet scanner; every other mode, including 0, 1 and 4, shows
        // the info and order scanner.
        if (getScanningMode() != 2 && getScanningMode() != 3) {
            fragmentClass = InfoAndOrderScanFragment.class;
        }
        else {
            fragmentClass = DataSheetScanFragment.class;
        }

        // The intent extras, including SCANNING_MODE, are passed to the fragment together with the
        // fragment class's simple name.
        Bundle extras = getIntent().getExtras();
        try {
            String simpleName = fragmentClass.getSimpleName();
            showFragment(fragmentClass, extras, simpleName);
        }
        catch (Exception e) {
        }
    }

    @Override
    public final void onPermissionGranted() {

    }

    @Override
    public final void onDialogCancelled() {
        finish();
    }
}
