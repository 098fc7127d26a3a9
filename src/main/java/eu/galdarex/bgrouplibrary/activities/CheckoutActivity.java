/*
 * Hosts the checkout flow. On creation it shows the cart fragment. It builds the options menu from
 * cart contents and user rights, and routes menu actions, activity results and back presses to the
 * cart, shipping or pickup address fragments. A LiveDataObserver links a DeliveryViewModel to this
 * activity. restartCheckout launches a cart job on the view model's IO dispatcher and points the
 * observer at that job's result, and onDestroy detaches the observer. The activity also supplies
 * location permission details and passes the grant or denial to the pending actionCallback.
 */
package eu.galdarex.bgrouplibrary.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.CoroutineScope;

import app.address.adapter.CallbackAdapter;
import app.cart.DeliveryViewModel;
import app.cart.RemoveCartItemJob;
import app.common.BaseResponseReceiver;
import app.common.CheckoutUtils;
import app.common.IdGenerator;
import app.core2.CheckoutListener;
import app.core2.LiveDataObserver;
import app.handlers.OnClickDispatcher;
import app.listeners.ActionCallback;
import app.productdetail.PickupAddressEditListener;
import app.util.AppUtils2;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.user.Address;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.DepartmentsFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.EditPickupAddressFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.EditShippingAddressFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.ShippingFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment;
import eu.galdarex.bgrouplibrary.repository.DepartmentRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import app.coroutines.CoroutineLauncher;

import java.util.Iterator;
import java.util.List;

public class CheckoutActivity extends BaseActivity implements PickupAddressEditListener, CheckoutListener {
    /**
     * Assigned once, when the class loads, from IdGenerator and returned as the permission request
     * code.
     */
    public static final int PERMISSION_REQUEST_CODE = IdGenerator.nextId();
    /**
     * Holds the billing and delivery addresses for this checkout; setDeliveryAddress writes the
     * delivery one.
     */
    public final CheckoutData checkoutData = new CheckoutData();
    /**
     * Its source is the DeliveryViewModel and its sink this activity; its owner list holds the
     * LiveData it currently observes. Set in onCreate and nulled in onDestroy.
     */
    public LiveDataObserver dataHolder;
    /**
     * Non-null while the pickup address editor is open; during that time the cart menu is not
     * built and back closes the editor.
     */
    public EditPickupAddressFragment pickupAddressFragment;
    public CartFragment cartFragment;
    /**
     * Snapshot of the repository's selected department, taken when the department menu item is
     * chosen.
     */
    public Department selectedDepartment = null;
    public Address pendingAddress = null;
    public boolean enabled = true;
    // Set when the summary goes back to the cart
    public boolean isBackNavigation = false;
    /**
     * Returned as the login skip listener and cleared in onDestroy.
     */
    public OnClickDispatcher navigationClickListener = new OnClickDispatcher(this,7);
    /**
     * Returned as the login response receiver and cleared in onDestroy.
     */
    public ActionCallback cartActionProvider = new ActionCallback(this, 3);

    @Override
    public final int getContainerId() {
        return 2131427418;
    }

    @Override
    public final void onAddressEdited(EditPickupAddressFragment fragment, String tag) {
        // A null fragment leaves the stored editor unchanged, but the tag is still recorded and
        // the add is still attempted.
        if (fragment != null) {
            this.pickupAddressFragment = fragment;
        }

        this.currentFragmentTag = tag;
        AppUtils2.addFragmentWithAnimation(this, fragment, tag, R.id.checkout_activity_item_checkout_activity);
    }

    public final void setDeliveryAddress(Address address) {
        checkoutData.deliveryAddress = address;
    }

    public final boolean configureCartMenu(Menu menu, CartFragment cartFragment) {
        // The menu is built only when the cart fragment is active and no pickup editor is open;
        // returning false then keeps the options menu from showing.
        if (menu != null && cartFragment != null && AppUtils2.isFragmentActive(cartFragment) && pickupAddressFragment == null) {
            // Clearing first matters because onPrepareOptionsMenu calls this again on each menu
            // refresh, which would otherwise inflate duplicate items.
            menu.clear();
            this.getMenuInflater().inflate(R.menu.menu_checkout, menu);
            // Titles come from LocalizationManager at runtime rather than from the menu resource.
            AppUtils2.setMenuItemTitle(menu.findItem(R.id.chkShare), LocalizationManager.localize("cart_share_button_text").toString(), this);
            MenuItem deleteItem = menu.findItem(R.id.chkDelete);
            AppUtils2.setMenuItemTitle(deleteItem, LocalizationManager.localize("cart_delete_button_text").toString(), this);
            deleteItem.setContentDescription(this.getString(R.string.cd_empty_shopping_cart));
            AppUtils2.setMenuItemTitle(menu.findItem(R.id.chkSettings), LocalizationManager.localize("settings_department").toString(), this);
            AppUtils2.setMenuItemTitle(menu.findItem(R.id.chkCostCenter), LocalizationManager.localize("cart_bulk_edit_cost_centers").toString(), this);
            AppUtils2.setMenuItemTitle(menu.findItem(R.id.chkAddBookmark), LocalizationManager.localize("bookmark_convert_to_bookmark").toString(), this);
            // An empty cart hides all five items. With items, a signed-in user sees items by
            // right, while a missing or anonymous user loses the three account items but keeps
            // share and delete.
            if (!cartFragment.hasCartItems()) {
                int[] mids = new int[]{R.id.chkSettings, R.id.chkCostCenter, R.id.chkAddBookmark, R.id.chkShare, R.id.chkDelete};
                int[] ids = mids;
                int count = mids.length;

                for (int index = 0; index < count; ++index) {
                    int mid = ids[index];
                    MenuItem mitem = menu.findItem(mid);
                    if (mitem != null) {
                        mitem.setVisible(false);
                    }
                }
            } else {
                User u = currentUser;
                if (u != null && !u.isAnonymous()) {
                    MenuItem departmentItem = menu.findItem(R.id.chkSettings);
                    List<Department> deps = DepartmentRepository.getInstance(this).departments;
                    // The department item shows only with at least one department; a null or empty
                    // list hides it.
                    boolean v = deps != null && deps.size() > 0;
                    if (departmentItem != null) {
                        departmentItem.setVisible(v);
                    }

                    MenuItem costCentreItem = menu.findItem(R.id.chkCostCenter);
                    // Cost centre editing depends on the current user's settings as judged by
                    // CheckoutUtils.
                    boolean costCentreEnabled = CheckoutUtils.isCostCenterActiveFor(currentUser);
                    if (costCentreItem != null) {
                        costCentreItem.setVisible(costCentreEnabled);
                    }

                    MenuItem bookmarkItem = menu.findItem(R.id.chkAddBookmark);
                    boolean bookmarkCapable = this.currentUser != null && this.currentUser.isBookmarkCapable();
                    if (bookmarkItem != null) {
                        bookmarkItem.setVisible(bookmarkCapable);
                    }
                } else {
                    int[] mids = new int[]{R.id.chkSettings, R.id.chkCostCenter, R.id.chkAddBookmark};
                    int[] ids = mids;
                    int count = mids.length;

                    for (int index = 0; index < count; ++index) {
                        int mid = ids[index];
                        MenuItem mitem = menu.findItem(mid);
                        if (mitem != null) {
                            mitem.setVisible(false);
                        }
                    }
                }
            }

            // Tinting runs after visibility is set, so it covers whichever items remain.
            AppUtils2.tintMenuItems(menu, this);
            return true;
        } else {
            return false;
        }
    }
    public final void restartCheckout(Long userId) {
        // Requires dataHolder from onCreate, so this must not run after onDestroy.
        DeliveryViewModel viewModel = (DeliveryViewModel) dataHolder.getSource();
        MutableLiveData result = new MutableLiveData();
        CoroutineScope scope = ViewModelKt.getViewModelScope(viewModel);
        // The job reports into result, which replaces whatever the observer watched before.
        CoroutineLauncher.launch(scope, viewModel.ioDispatcher, new RemoveCartItemJob(false, viewModel, userId, result, null), 2);
        LiveDataObserver liveDataObserver = dataHolder;
        // Every LiveData already observed is detached before the list is reset, so only the new
        // job's result reaches the observer.
        List<LiveData> list = (List) liveDataObserver.getOwner();
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            LiveData liveData = (LiveData) iterator.next();
            liveData.removeObserver(liveDataObserver);
        }

        list.clear();
        list.add(result);
        // The activity is the lifecycle owner, so updates stop once it is destroyed.
        result.observe((CheckoutActivity) dataHolder.getSink(), dataHolder);
    }



    @Override
    public final String getDialogMessage() {
        // The permission rationale dialog gets an empty title and message.
        return "";
    }

    @Override
    public final String getDialogTitle() {
        return "";
    }

    @Override
    public final String[] getPermissions() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    @Override
    public final int getRequestCode() {
        return PERMISSION_REQUEST_CODE;
    }

    @Override
    public final void onDialogCancelled() {
    }

    @Override
    public final void onPermissionDenied() {
        // With no pending action callback the denial is dropped.
        if (this.actionCallback != null) {
            this.actionCallback.onRejected();
        }
    }

    @Override
    public final void onPermissionGranted() {
        // With no pending action callback the grant is dropped.
        if (this.actionCallback != null) {
            this.actionCallback.onAccepted();
        }
    }

    @Override
    public final void onPermissionsResumed() {
    }

    @Override
    public final int getDefaultMenuResId() {
        return 2131427951;
    }

    @Override
    public final BaseResponseReceiver getLoginResponseReceiver() {
        return cartActionProvider;
    }

    @Override
    public final View.OnClickListener getLoginSkipListener() {
        return navigationClickListener;
    }

    @Override
    public final int getErrorDialogCode() {
        return R.string.ga_screen_name_checkout;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 11111 with OK goes to the cart fragment. Request 1978 with OK goes to the
        // shipping fragment only while it is current. Everything else, non-OK results included,
        // goes to the superclass.
        if (requestCode == 11111 && resultCode == RESULT_OK) {
            if (this.cartFragment != null) {
                this.cartFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 1978 && resultCode == RESULT_OK && this.getCurrentFragment() instanceof ShippingFragment) {
            ((ShippingFragment) this.getCurrentFragment()).onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public final void onBackPressed() {
        // An open pickup editor is animated out and the cart tag restored in place of the normal
        // back step.
        if (pickupAddressFragment != null) {
            AppUtils2.startFragmentAnimation(pickupAddressFragment, this, false);
            this.currentFragmentTag = "CartFragment";
            this.pickupAddressFragment = null;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fragment_container);
        CallbackAdapter callbackAdapter = new CallbackAdapter(this);
        this.dataHolder = new LiveDataObserver(callbackAdapter.getViewModel(DeliveryViewModel.class), this);
        Fragment fragment = null;
        try {
            // If showing fails, cartFragment stays null; the menu is then never built and menu
            // actions are ignored.
            fragment = this.showFragment(CartFragment.class, null, "CartFragment");
        } catch (Exception exception) {
            // the cart fragment stays unset if it cannot be shown
        }
        this.cartFragment = (CartFragment) fragment;
        // Clears any temporary shipping address held statically from an earlier checkout.
        EditShippingAddressFragment.setMTemporaryAddress(null);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return this.configureCartMenu(menu, this.cartFragment);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.navigationClickListener = null;
        this.cartActionProvider = null;
        LiveDataObserver holder = this.dataHolder;
        // The target list is cleared, then each observed LiveData is detached and the owner list
        // cleared, before the holder is dropped.
        List list = (List) holder.getTarget();
        list.clear();
        list = (List) holder.getOwner();
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            LiveData liveData = (LiveData) iterator.next();
            liveData.removeObserver(holder);
        }

        list.clear();
        this.dataHolder = null;
        this.cartFragment = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Cart actions run only while the cart fragment is active; in every case the superclass
        // still handles the item and supplies the return value.
        if (this.cartFragment != null && AppUtils2.isFragmentActive(this.cartFragment)) {
            if (item.getItemId() == R.id.chkShare) {
                this.cartFragment.shareCart();
            } else if (item.getItemId() == R.id.chkDelete) {
                this.cartFragment.askToDeleteCart();
            } else if (item.getItemId() == R.id.chkAddBookmark) {
                this.cartFragment.handleBookmarkTrigger();
            } else if (item.getItemId() == R.id.chkCostCenter) {
                this.cartFragment.handleBulkCostCenterEdit();
            } else if (item.getItemId() == R.id.chkSettings) {
                // The department chooser opens only when at least one department exists, and is
                // passed the department that is selected at that moment.
                DepartmentRepository repository = DepartmentRepository.getInstance(this);
                this.selectedDepartment = (Department) repository.selectedDepartment.getValue();
                List departments = repository.departments;
                if (departments != null && departments.size() > 0) {
                    DepartmentsFragment.showSubsidiaryChooserActivity(this, this.selectedDepartment, repository.departments);
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        return this.configureCartMenu(menu, this.cartFragment);
    }

    @Override
    public final void refreshToolbarUserMode() {
        super.refreshToolbarUserMode();
        // Invalidating rebuilds the menu, so item visibility follows the new user mode.
        this.invalidateOptionsMenu();
    }

    @Override
    public final void syncSalesCompany() {
        Fragment fragment = this.getCurrentFragment();
        // Only a current cart fragment is refreshed; any other fragment ignores the sync.
        if (fragment instanceof CartFragment) {
            ((CartFragment) fragment).onResumedFromAppBackground();
        }

    }

    /**
     * Plain holder for the addresses chosen during checkout.
     */
    public static class CheckoutData {
        public Address billingAddress;
        public Address deliveryAddress;
    }
}
