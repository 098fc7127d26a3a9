package eu.galdarex.bgrouplibrary.fragments.checkout;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import app.cart.UpdateCartJob;
import app.checkout.AddressSelectionListener;
import app.coroutines.CoroutineLauncher;
import app.ui3.ResponseCallback;

import eu.galdarex.bgrouplibrary.data.user.Address;

/**
 * Updates the shipping screen when a stored or a temporary delivery address has been selected.
 */
public final class AddressChangeListener implements AddressSelectionListener {

    public final ShippingFragment shippingFragment;

    /**
     * @param shippingFragment ShippingFragment instance where the address change listener is
     *     registered
     */
    public AddressChangeListener(ShippingFragment shippingFragment) {
        this.shippingFragment = shippingFragment;
    }

    @Override
    public final void onAddressSelected(Address address) {
        ShippingFragment fragment = shippingFragment;
        // The address is stored on the parent and on the cart before the screen is refreshed.
        fragment.mParent.setDeliveryAddress(address);
        MutableLiveData addressUpdate = new MutableLiveData();
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(fragment.cartViewModel), fragment.cartViewModel.ioDispatcher,
                new UpdateCartJob(fragment.cartViewModel, address.getId(), addressUpdate, null), 2);
        fragment.updateChangeDeliveryAddress();
        // The chosen mode goes to the cart once the address answer is stored, so the cart the refresh
        // loads after it carries both.
        addressUpdate.observe(fragment.getViewLifecycleOwner(), result -> fragment.updateDeliveryModeAndAddresses(new ResponseCallback(this, 11)));
        ShippingFragment shippingFragment = fragment;
        Address checkoutAddress = address;
        shippingFragment.setNewSameDayAddressValue(checkoutAddress);
    }

    @Override
    public final void onTemporaryAddressSelected(Address address) {
        // Handled exactly like a stored address; the temporary flag changes nothing here.
        ShippingFragment fragment = shippingFragment;
        fragment.mParent.setDeliveryAddress(address);
        fragment.updateChangeDeliveryAddress();
        fragment.updateDeliveryModeAndAddresses(new ResponseCallback(this, 11));
        ShippingFragment shippingFragment = fragment;
        Address checkoutAddress = address;
        shippingFragment.setNewSameDayAddressValue(checkoutAddress);
    }
}
