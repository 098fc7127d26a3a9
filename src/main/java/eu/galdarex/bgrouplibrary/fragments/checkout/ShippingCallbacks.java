/*
 * Handles the delivery mode request of ShippingFragment. An error shows the delivery mode error
 * view. A response starts a same day and depot info load on the cart view model's IO dispatcher,
 * writing into a fresh LiveData. A DeliveryInfoObserver watches that LiveData and is handed the
 * original ApiResult, so the delivery modes are shown once the info arrives.
 */
package eu.galdarex.bgrouplibrary.fragments.checkout;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import api.ApiResult;
import app.cart.DeliveryViewModel;
import app.cart.LoadSameDayDelivery;
import app.common.FragmentErrorReceiver;
import app.coroutines.CoroutineLauncher;

import eu.galdarex.bgrouplibrary.data.deliverymode.SameDayAndDepotDeliveryInfo;
import eu.galdarex.bgrouplibrary.data.user.Address;

import kotlinx.coroutines.CoroutineScope;

/**
 * Handles the delivery mode response of the shipping screen and loads the same day and depot
 * delivery info for the current delivery address.
 */
public final class ShippingCallbacks extends FragmentErrorReceiver {

    public final ShippingFragment shippingFragment;

    public ShippingCallbacks(ShippingFragment shippingFragment) {
        this.shippingFragment = shippingFragment;
    }

    @Override
    public final void onErrorHandled(ApiResult apiResult) {
        shippingFragment.errorDeliveryMode.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResponseReceived(ApiResult result) {
        ShippingFragment fragment = shippingFragment;

        // Starts a request that DeliveryInfoObserver marks completed when the info arrives.
        fragment.onSaferRequestListener.onRequestStarted();

        DeliveryViewModel cartViewModel = fragment.cartViewModel;
        Address deliveryAddress = fragment.mParent.checkoutData.deliveryAddress;

        MutableLiveData<SameDayAndDepotDeliveryInfo> addressLiveData =
                new MutableLiveData<>();
        // The current delivery address, null when none is chosen yet, is set on the view model
        // before the load is launched.
        cartViewModel.addressLiveData.setValue(deliveryAddress);

        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(cartViewModel);
        CoroutineLauncher.launch(
                viewModelScope,
                cartViewModel.ioDispatcher,
                new LoadSameDayDelivery(cartViewModel, addressLiveData, null),
                2);

        // Bound to the view lifecycle, so the observer stops receiving once the view is destroyed.
        addressLiveData.observe(
                fragment.getViewLifecycleOwner(), new DeliveryInfoObserver(this, result));
    }

    @Override
    public final Fragment getFragment() {
        return shippingFragment;
    }
}
