package app.checkout;

import eu.galdarex.bgrouplibrary.data.user.Address;

/**
 * Hears which delivery address was picked: a stored one, or a temporary one entered for this order.
 */
public interface AddressSelectionListener {
    void onAddressSelected(Address address);

    void onTemporaryAddressSelected(Address address);
}
