/*
 * Runs the shipping checkout step. onCreateView finds the views, builds the view models, takes a
 * pickup point from the arguments and loads the delivery modes. The loaded modes arrive through
 * setItems, which picks the selected mode. That choice then drives the pickup toggle, the planned
 * order row and whether Next is enabled. Address changes come back through onActivityResult, the
 * address editor and the static handlers, which update the shared fields and recheck Next. mParent
 * must have been set in onAttach before any of these paths reads checkoutData.
 */
package eu.galdarex.bgrouplibrary.fragments.checkout;

import android.content.Context;
import eu.galdarex.bgrouplibrary.data.order.SameDayDeliveryData;
import shipping.SameDayDeliveryHost;
import navigation.FragmentEntry;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;


import app.addresses.adapter.ShippingAdapter;
import app.cart.CartScreenViewModel;
import app.cart.OrderViewModel;
import app.cart.helpers.CartViewUtilsKtKt;
import app.common.MainApplication;
import app.coroutines.CoroutineLauncher;
import app.listeners.ClickRouter;
import app.ui3.ResultObserver;
import app.view.util.ViewHelpers;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity;
import eu.galdarex.bgrouplibrary.data.order.Cart;
import eu.galdarex.bgrouplibrary.data.cart.CartManager;
import eu.galdarex.bgrouplibrary.data.order.DeliveryForm;
import eu.galdarex.bgrouplibrary.data.order.DeliveryMode;
import eu.galdarex.bgrouplibrary.data.deliverymode.SameDayAndDepotDeliveryInfo;
import eu.galdarex.bgrouplibrary.data.plannedorder.PlannedOrder;
import eu.galdarex.bgrouplibrary.data.store.PointOfService;
import eu.galdarex.bgrouplibrary.data.store.PointOfServiceList;
import eu.galdarex.bgrouplibrary.activities.order.PlannedOrderDateFilteringActivity;
import eu.galdarex.bgrouplibrary.data.user.Address;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.RecyclerViewFragment;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import app.viewmodel.UserDataViewModel;

import app.cart.LoadSameDayDelivery;
import app.handlers2.DelegatingCallback;
import app.ui3.FragmentHolder;

import java.util.List;

/**
 * Checkout step that lists the cart's delivery modes (standard, express, pickup, same day, depot),
 * the delivery and billing addresses and the planned order date. Next stores the chosen mode on the
 * cart (ClickRouter kind 6), asks for the location and the checkout goes back to the summary.
 */
public class ShippingFragment extends RecyclerViewFragment<ShippingAdapter, DeliveryMode> implements SameDayDeliveryHost {

    /**
     * Cast from the context in onAttach, so a host other than CheckoutActivity throws
     * ClassCastException there. The delivery address is read from and written to its checkoutData.
     */
    public CheckoutActivity mParent;
    public View errorDeliveryMode;
    public Button buttonNext;
    public TextView deliveryAddressView;
    public TextView billingAddressView;
    public View pickupAddressView;
    public TextView plannedOrderTitle;
    public TextView plannedOrderDate;
    public View plannedOrderContainer;
    public CartScreenViewModel cartViewModel;
    public OrderViewModel pointOfServiceViewModel;
    public UserDataViewModel userViewModel;
    public PlannedOrder plannedOrder;
    /**
     * Comes from the "POINT_OF_SERVICE" argument, or from the first entry of mPointOfServiceList
     * in checkPointOfServiceData. updateButtonNext and the delivery form read it when the a_2.x
     * check holds for the selected mode.
     */
    public PointOfService mSelectedPointOfService;
    public PointOfServiceList mPointOfServiceList;
    /**
     * Copied into adapter.deliveryInfo by setItems and onDeliveryInfoReceived, so a reload of the
     * modes keeps the last loaded info.
     */
    public SameDayAndDepotDeliveryInfo sameDayAndDepotDeliveryInfo;
    /**
     * Set just before the date screen opens, so only the onResume that follows it reads and sends
     * the date.
     */
    public boolean plannedOrderRequested;

    /**
     * Opens the pickup point editor of the checkout with the points and the chosen one; it comes
     * back here with its choice under "POINT_OF_SERVICE".
     */
    public final View.OnClickListener editPickupAddressClickListener = view -> {
        // Does nothing while the fragment is not attached to its CheckoutActivity.
        if (mParent != null) {
            DeliveryMode mode = adapter.selectedMode;
            // Null when no mode is selected or the mode has no cost. Otherwise it is the cost's
            // formatted value.
            String costs = mode != null && mode.getDeliveryCost() != null ? mode.getDeliveryCost().getFormattedValue() : null;
            // newInstance serves only to build the argument bundle. The fragment entry below
            // creates the editor again from its class and these arguments.
            Bundle args = EditPickupAddressFragment.newInstance(mSelectedPointOfService, mPointOfServiceList, null, mode,
                    null, costs, false, false, false, getArguments()).getArguments();
            mParent.replaceFragment(new FragmentEntry(EditPickupAddressFragment.class, args, null), true);
        }
    };

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        // The cast is the only place mParent is set.
        mParent = (CheckoutActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResourceId(), container, false);
        doInit(view, savedInstanceState);
        return view;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_shipping;
    }

    @Override
    public int getContainerId() {
        return R.id.containerView;
    }

    @Override
    public ShippingAdapter createAdapter() {
        return new ShippingAdapter(getContext(), null, new DelegatingCallback(this, 0), this);
    }

    @Override
    public boolean isAutoTracking() {
        return true;
    }

    @Override
    public int getTrackingScreenName() {
        return R.string.screen_title_shipping;
    }

    @Override
    public void onCreateView(View view, Bundle savedInstanceState) {
        errorDeliveryMode = view.findViewById(R.id.checkout_shipping_error_button);
        buttonNext = view.findViewById(R.id.checkout_shipping_next_button);
        deliveryAddressView = view.findViewById(R.id.checkout_shipping_delivery_address);
        billingAddressView = view.findViewById(R.id.checkout_shipping_billing_address);
        pickupAddressView = view.findViewById(R.id.checkout_shipping_pickup_address);
        plannedOrderContainer = view.findViewById(R.id.checkout_shipping_planned_order);
        plannedOrderTitle = view.findViewById(R.id.checkout_shipping_planned_order_title);
        plannedOrderDate = view.findViewById(R.id.checkout_shipping_planned_order_date);

        // These are new instances each time the view is created, made directly from the
        // application, so nothing they hold outlives this view.
        MainApplication application = MainApplication.appInstance;
        cartViewModel = new CartScreenViewModel(application);
        pointOfServiceViewModel = new OrderViewModel(application);
        userViewModel = new UserDataViewModel(application);
        plannedOrder = new PlannedOrder(application);
        // The instanceof test also rejects a missing (null) value and any other stored type.
        if (getArguments() != null && getArguments().getSerializable("POINT_OF_SERVICE") instanceof PointOfService) {
            mSelectedPointOfService = (PointOfService) getArguments().getSerializable("POINT_OF_SERVICE");
        }

        // The error button retries the same request that onCreateView starts.
        errorDeliveryMode.setOnClickListener(v -> retrieveDeliveryModes());
        buttonNext.setOnClickListener(new ClickRouter(this, 6));
        deliveryAddressView.setOnClickListener(v -> openAddressFragment(true));
        pickupAddressView.setOnClickListener(editPickupAddressClickListener);
        recyclerView.setNestedScrollingEnabled(false);
        // Shows an address already held in checkoutData before the modes arrive.
        updateChangeDeliveryAddress();
        retrieveDeliveryModes();
    }

    /**
     * GET of the cart's delivery modes; ShippingCallbacks then loads the same day and depot info.
     */
    public void retrieveDeliveryModes() {
        MainApplication.restClient.fetchDeliveryModes(new ShippingCallbacks(this), onSaferRequestListener);
    }

    /**
     * Reloads and stores the cart, whose mode setItems selects, then the delivery modes for it. The
     * callback (kind 22) has nothing to do.
     */
    public void retrieveCart(app.dispatch.ForwardingAdapter callback) {
        // A null LiveData skips the cart reload and goes straight to loading the modes.
        MutableLiveData<Object> cartLiveData = cartViewModel.loadDeliveryInfo(true);
        if (cartLiveData != null) {
            cartLiveData.observe(getViewLifecycleOwner(), value -> {
                DataResult result = (DataResult) value;
                // A failed result, or data that is not a Cart, is not saved, but the modes are
                // still reloaded.
                if (result.state.success && result.data instanceof Cart) {
                    new CartManager().save((Cart) result.data);
                }
                retrieveDeliveryModes();
            });
        } else {
            retrieveDeliveryModes();
        }
    }

    /** Stores the chosen delivery mode and address on the cart, as Next does. */
    public void updateDeliveryModeAndAddresses(app.ui3.ResponseCallback callback) {
        DeliveryMode selectedMode = adapter.selectedMode;
        if (selectedMode != null) {
            // The stored pickup point is sent only when the a_2.x check holds for the mode.
            // Otherwise the form carries null.
            PointOfService pointOfService = com.hybris.mobile.lib.http.utils.a_2.x(selectedMode) ? mSelectedPointOfService : null;
            MainApplication.restClient.submitDeliveryForm(callback,
                    new DeliveryForm(pointOfService, selectedMode, selectedMode.isExpressActive()),
                    onSaferRequestListener);
        } else {
            // With no selected mode there is nothing to submit, so the cart and then the modes are
            // reloaded instead.
            retrieveCart(null);
        }
    }

    @Override
    public void setItems(List<DeliveryMode> items) {
        // A null list changes nothing, and the previous items and selection stay.
        if (items == null) {
            return;
        }
        // Set before super.setItems, so the rows are bound with the current same-day and depot
        // info.
        adapter.deliveryInfo = sameDayAndDepotDeliveryInfo;
        // The cart's mode stays selected; without one, the first standard mode is preselected. The
        // mode handed to the pickup editor comes back with its point and wins over the cart's once.
        Cart cart = new CartManager().load();
        DeliveryMode editedMode = getArguments() != null ? (DeliveryMode) getArguments().getSerializable("DELIVERY_MODE") : null;
        // Removed after one use, so a later setItems, for example after retrieveCart, goes back to
        // the cart's mode.
        if (editedMode != null) {
            getArguments().remove("DELIVERY_MODE");
        }
        DeliveryMode cartMode = editedMode != null ? editedMode : cart != null ? cart.getDeliveryMode() : null;
        // Matching is by code, and the last match wins. For example, with cart code "A" and items
        // [B, A], the second item becomes selected.
        adapter.selectedMode = null;
        for (DeliveryMode mode : items) {
            if (cartMode != null && mode != null && mode.getCode() != null && mode.getCode().equals(cartMode.getCode())) {
                adapter.selectedMode = mode;
            }
        }
        // The default is chosen only after the items are in the adapter, and only when no code
        // matched.
        super.setItems(items);
        if (adapter.selectedMode == null) {
            CartViewUtilsKtKt.selectDefaultDeliveryMode(adapter);
        }
        // All three follow the final selection, whether matched or the default.
        initPlannedOrder(adapter.selectedMode);
        togglePickup(com.hybris.mobile.lib.http.utils.a_2.x(adapter.selectedMode));
        updateButtonNext();
    }

    /** Next is enabled once a mode is chosen and, for pickup, a point of service too. */
    public void updateButtonNext() {
        DeliveryMode mode = adapter.selectedMode;
        boolean pickup = com.hybris.mobile.lib.http.utils.a_2.x(mode);
        // For example, a selected mode that passes the a_2.x check with no pickup point leaves
        // Next disabled, and picking a point enables it.
        buttonNext.setEnabled(mode != null && (!pickup || mSelectedPointOfService != null));
    }

    public void togglePickup(boolean isPickup) {
        // Exactly one of the pickup and delivery address views is visible at a time.
        adapter.pickupSelected = isPickup;
        ViewHelpers.setVisibleOrGone(pickupAddressView, isPickup);
        ViewHelpers.setVisibleOrGone(deliveryAddressView, !isPickup);
    }

    /** The planned order date shows for modes that deliver on a planned day; a tap opens its date screen. */
    public void initPlannedOrder(DeliveryMode deliveryMode) {
        // False for a null mode, a same-day mode or a mode that passes the a_2.x check, and the
        // row is then hidden.
        boolean planned = deliveryMode != null && !deliveryMode.isSameDayDelivery()
                && !com.hybris.mobile.lib.http.utils.a_2.x(deliveryMode);
        ViewHelpers.setVisibleOrGone(plannedOrderContainer, planned);
        if (planned) {
            // The flag is set before the activity starts, so the onResume that follows it knows to
            // send the date.
            plannedOrder.initViews(plannedOrderTitle, plannedOrderDate, deliveryMode, v -> {
                plannedOrderRequested = true;
                startActivity(new android.content.Intent(getContext(), PlannedOrderDateFilteringActivity.class));
            });
            plannedOrder.textValues(plannedOrderTitle, plannedOrderDate);
        }
    }

    /** Back from the date screen: the chosen date is shown and stored on the cart, which the order takes over. */
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first, so later resumes do not send the date again.
        if (plannedOrderRequested) {
            plannedOrderRequested = false;
            plannedOrder.textValues(plannedOrderTitle, plannedOrderDate);
            Cart cart = new CartManager().load();
            // With no stored cart the date is sent with a null cart code.
            plannedOrder.transmitToBackend(plannedOrder.value(), cart != null ? cart.getCode() : null);
        }
    }

    public void setAddresses(User user, Department department, Address billingAddress, Address deliveryAddress) {
        // A null billing address clears the text. A null delivery address shows the localized
        // prompt.
        billingAddressView.setText(billingAddress != null ? billingAddress.getFormattedAddress() : null);
        deliveryAddressView.setText(deliveryAddress != null ? deliveryAddress.getFormattedAddress()
                : LocalizationManager.localize("checkout_shipping_choose_delivery_address").toString());
        // Only the first delivery address is adopted into checkoutData, so an address the user
        // already chose is not overwritten.
        if (mParent.checkoutData.deliveryAddress == null && deliveryAddress != null) {
            mParent.setDeliveryAddress(deliveryAddress);
        }
    }

    public void updateChangeDeliveryAddress() {
        Address address = mParent.checkoutData.deliveryAddress;
        // A null address leaves the current text as it is, for example the prompt set in
        // setAddresses.
        if (address != null) {
            deliveryAddressView.setText(address.getFormattedAddress());
        }
    }

    public void setDefaultPickupAddress(PointOfService pointOfService) {
        // The text is set only when the pickup view is a TextView and the point has an address.
        // Next is rechecked either way.
        if (pickupAddressView instanceof TextView && pointOfService != null && pointOfService.getAddress() != null) {
            ((TextView) pickupAddressView).setText(pointOfService.getAddress().getFormattedAddress());
        }
        updateButtonNext();
    }

    /** The address picked in the same-day or depot address list (request 1978) is shown from now on. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without the extra yields null and is ignored whatever the request code.
        Address address = data != null ? (Address) data.getSerializableExtra("SAME_DAY_DELIVERY_DATA_RETURNING_ADDRESS") : null;
        if (requestCode == 1978 && address != null) {
            setNewSameDayAddressValue(address);
        }
    }

    /** Reloads the same day and depot info for a newly chosen delivery address. */
    public void setNewSameDayAddressValue(Address address) {
        cartViewModel.addressLiveData.setValue(address);
        MutableLiveData<SameDayAndDepotDeliveryInfo> infoLiveData = new MutableLiveData<>();
        // Runs LoadSameDayDelivery in the view model's scope on its IO dispatcher, and the result
        // is posted into infoLiveData.
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(cartViewModel), cartViewModel.ioDispatcher,
                new LoadSameDayDelivery(cartViewModel, infoLiveData, null), 2);
        // Observed with the view lifecycle, so no result is delivered after the view is destroyed.
        infoLiveData.observe(getViewLifecycleOwner(), new ResultObserver(3, this, address));
    }

    public static void onDeliveryInfoReceived(ShippingFragment fragment, Address address, SameDayAndDepotDeliveryInfo info) {
        // The address is stored before updateChangeDeliveryAddress, because that method reads it
        // back from checkoutData.
        fragment.mParent.setDeliveryAddress(address);
        fragment.updateChangeDeliveryAddress();
        fragment.sameDayAndDepotDeliveryInfo = info;
        fragment.adapter.deliveryInfo = info;
        fragment.adapter.refresh();
        fragment.updateButtonNext();
    }

    public static void onDeliveryModeSelected(ShippingFragment fragment, DeliveryMode deliveryMode, View view) {
        // Uses equals on the adapter's items. A mode that is not in the list gives position -1,
        // which is passed on unchanged.
        int position = fragment.adapter.items.indexOf(deliveryMode);
        fragment.adapter.selectDeliveryMode(position);
    }

    /** The express switch of the selected mode. */
    public static void onCheckedChanged(ShippingFragment fragment, CompoundButton button, boolean checked) {
        DeliveryMode mode = fragment.adapter.selectedMode;
        if (mode != null) {
            // Changes the mode object in place, and the delivery form later reads it through
            // isExpressActive.
            mode.setExpressActive(checked);
        }
        fragment.updateButtonNext();
    }

    /** The error dialog's retry button reloads the delivery modes. */
    public static void onDialogClick(ShippingFragment fragment, DialogInterface dialog, int which) {
        dialog.dismiss();
        // Any other button only dismisses the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            fragment.retrieveDeliveryModes();
        }
    }

    /**
     * Opens the delivery address list over the checkout; canAddDeliveryAddress offers a new address.
     */
    public void openAddressFragment(boolean canAddDeliveryAddress) {
        EditShippingAddressFragment fragment = EditShippingAddressFragment.newInstance(
                mParent.checkoutData.deliveryAddress, new AddressChangeListener(this), canAddDeliveryAddress);
        // Added over this fragment rather than replacing it, under the "edit.shipping" tag and
        // back-stack name that closeEditShippingFragment pops. commitAllowingStateLoss keeps a
        // commit made after state saving from throwing.
        getParentFragmentManager().beginTransaction().add(mParent.getContainerId(), fragment, "edit.shipping")
                .addToBackStack("edit.shipping").commitAllowingStateLoss();
    }

    /** After the location question the checkout goes back to the summary, with the chosen pickup point. */
    public void showSummaryFragment() {
        Bundle args = new Bundle();
        // A null point is stored as is when no pickup point was chosen.
        args.putSerializable("POINT_OF_SERVICE", mSelectedPointOfService);
        mParent.replaceFragment(new FragmentEntry(SummaryFragment.class, args, null), true);
    }

    public void closeEditShippingFragment() {
        // The inclusive pop removes the editor's own entry as well as any entries above it.
        getParentFragmentManager().popBackStack("edit.shipping", androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void checkPointOfServiceData() {
        // A point is filled in only when none is chosen, and it is then the first point in the
        // list.
        if (mSelectedPointOfService == null && mPointOfServiceList != null
                && mPointOfServiceList.getPointOfServices() != null
                && !mPointOfServiceList.getPointOfServices().isEmpty()) {
            mSelectedPointOfService = mPointOfServiceList.getPointOfServices().get(0);
        }
        // Runs even when the point is still null, so Next is rechecked in every case.
        setDefaultPickupAddress(mSelectedPointOfService);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false, so this fragment never consumes a back press itself.
        return false;
    }

    @Override
    public Context getFragmentContext() {
        return getContext();
    }

    /** The cart's same-day delivery data as the delivery view model last loaded it. */
    @Override
    public SameDayDeliveryData getSameDayData() {
        // Null until the view model has loaded the data.
        return cartViewModel.sameDayDeliveryData.getValue();
    }

    @Override
    public Address getDeliveryAddress() {
        return mParent.checkoutData.deliveryAddress;
    }
}
