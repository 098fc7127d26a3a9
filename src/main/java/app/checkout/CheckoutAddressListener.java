package app.checkout;

import eu.galdarex.bgrouplibrary.data.user.Address;

/**
 * Hears the address of an order being edited or chosen.
 */
public interface CheckoutAddressListener {
    void onAddressChanged(Address address);

    void onAddressSelected(Address address);
}
