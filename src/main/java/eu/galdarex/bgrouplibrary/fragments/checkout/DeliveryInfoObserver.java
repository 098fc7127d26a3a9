/*
 * Receives the same day and depot delivery info that ShippingCallbacks loads and applies it to
 * ShippingFragment, together with the delivery modes carried by the earlier ApiResult. It stores
 * the info, hides the delivery mode error, shows the modes and refreshes the next button. When a
 * user and an activity are present, it also sets or fetches the addresses and derives a pair of
 * postal codes from the selected point of service or the mode list. It then starts the pricing
 * load, whose observer gets the same ShippingCallbacks.
 */
package eu.galdarex.bgrouplibrary.fragments.checkout;

import api.ApiResult;
import app.cart.OrderViewModel;
import app.listeners.ResultObserver;
import app.text.TextChecks;
import app.ui3.ChangeObserver;
import app.view.util.ViewHelpers;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import eu.galdarex.bgrouplibrary.data.deliverymode.SameDayAndDepotDeliveryInfo;
import eu.galdarex.bgrouplibrary.data.order.DeliveryMode;
import eu.galdarex.bgrouplibrary.data.order.DeliveryModeList;
import eu.galdarex.bgrouplibrary.data.store.PointOfService;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.BillingAddressObserver;
import eu.galdarex.bgrouplibrary.repository.UserDataRepository;
import eu.galdarex.bgrouplibrary.viewmodels.order.cart.CCAndDpdPostalCode;

import java.util.List;

import orderpricing.OrderPricing;

/**
 * This class defines a callback that is invoked when it receives a same day and pickup in depot POS
 * delivery mode objects.
 */
public final class DeliveryInfoObserver implements Observer {

    public final ShippingCallbacks callbacks;

    public final ApiResult result;

    public DeliveryInfoObserver(ShippingCallbacks shippingCallbacks, ApiResult response) {
        this.callbacks = shippingCallbacks;
        this.result = response;
    }

    @Override
    public final void onChanged(Object obj) {
        SameDayAndDepotDeliveryInfo response = (SameDayAndDepotDeliveryInfo) obj;
        ShippingFragment fragment = callbacks.shippingFragment;

        // The pending request is marked completed first; onReady is called further down, and only
        // when a user and an activity are present.
        fragment.onSaferRequestListener.onRequestCompleted(true);
        fragment.sameDayAndDepotDeliveryInfo = response;
        ViewHelpers.setGone(fragment.errorDeliveryMode);

        // result.data is cast to DeliveryModeList, so the ApiResult given to the constructor must
        // carry a delivery mode list. These items feed both the list and the postal code checks
        // below.
        List<DeliveryMode> items = ((DeliveryModeList) result.data).getDeliveryModes();

        fragment.setItems(items);
        fragment.updateButtonNext();
        User user = fragment.getUser();
        Department department = fragment.getDepartment();
        FragmentActivity activity = fragment.getActivity();
        if (user != null && activity != null) {
            // With neither a chosen nor a pending delivery address, the addresses are fetched:
            // BillingAddressObserver writes into mutableLiveData, and a ChangeObserver bound to
            // the view lifecycle reacts to it. Otherwise the addresses are set at once from the
            // default billing address and the current delivery address.
            if (fragment.mParent.checkoutData.deliveryAddress == null
                    && fragment.mParent.pendingAddress == null) {

                UserDataRepository repository = fragment.userViewModel.getRepository();

                MutableLiveData mutableLiveData = new MutableLiveData();
                repository.getAddresses(department, user, false)
                        .observeForever(
                                new BillingAddressObserver(
                                        repository, user, department, mutableLiveData));

                ChangeObserver billingAddressObserver =
                        new ChangeObserver(callbacks, user, department, 2);

                mutableLiveData.observe(fragment.getViewLifecycleOwner(), billingAddressObserver);
            } else {
                fragment.setAddresses(
                        user,
                        department,
                        user.getDefaultBillingAddress(department),
                        fragment.mParent.checkoutData.deliveryAddress);
            }
            PointOfService pos = fragment.mSelectedPointOfService;
            // Starts as the delivery address postal code, or null when no delivery address is set
            // yet.
            String postalCode = fragment.mParent.checkoutData.deliveryAddress != null
                    ? fragment.mParent.checkoutData.deliveryAddress.getPostalCode()
                    : null;
            Boolean valueOf = fragment.adapter.pickupSelected;

            CCAndDpdPostalCode postalCodes;
            if (pos == null) {
                String pickupInDepotPostalCode =
                        com.hybris.mobile.lib.http.utils.a_2.E(items); // PickupInDepotPostalCode
                String sameDayDeliveryPostalCode =
                        com.hybris.mobile.lib.http.utils.a_2.F(items); // SameDayDeliveryPostalCode
                boolean isPickupInDepotPostalCodeEmpty = pickupInDepotPostalCode == null
                        || TextChecks.isBlank(pickupInDepotPostalCode);
                boolean isSameDayPostalCodeEmpty = sameDayDeliveryPostalCode == null
                        || sameDayDeliveryPostalCode.length() <= 0;
                // Without a selected point of service, the default billing address postal code,
                // when there is one, overrides the delivery address code.
                if (user.getDefaultBillingAddress(department) != null) {
                    postalCode = user.getDefaultBillingAddress(department).getPostalCode();
                }
                // When both codes from the mode list are present, postalCode fills both slots.
                // Otherwise only the pickup code decides. If it is present and the same day code
                // is empty, the result is (null, postalCode); if it is empty, the result is
                // (postalCode, null). For example, with postalCode "1000" and a blank pickup code,
                // the first slot gets "1000" and the second gets null.
                if (!isPickupInDepotPostalCodeEmpty && !isSameDayPostalCodeEmpty) {
                    postalCodes = new CCAndDpdPostalCode(postalCode, postalCode);
                } else {
                    postalCodes = new CCAndDpdPostalCode(
                            !isPickupInDepotPostalCodeEmpty
                                    ? null
                                    : postalCode,
                            !isPickupInDepotPostalCodeEmpty
                                    ? postalCode
                                    : null);
                }
            } else if (valueOf.equals(Boolean.TRUE)) {
                // With pickup selected in the adapter, the point of service postal code fills both
                // slots. Otherwise a DPD point of service fills only the second slot, and any
                // other point of service fills only the first.
                postalCodes = new CCAndDpdPostalCode(
                        pos.getAddress().getPostalCode(),
                        pos.getAddress().getPostalCode());
            } else if (pos.isDpd()) {
                postalCodes = new CCAndDpdPostalCode(
                        null,
                        pos.getAddress().getPostalCode());
            } else {
                postalCodes = new CCAndDpdPostalCode(
                        pos.getAddress().getPostalCode(),
                        null);
            }

            // The pricing load runs with the fragment as lifecycle owner.
            fragment.onSaferRequestListener.onReady();
            OrderViewModel orderViewModel = fragment.pointOfServiceViewModel;
            OrderPricing.loadPricing(orderViewModel, postalCodes, 2)
                    .observe(fragment, new ResultObserver(callbacks, 19));
        }
    }
}
