/*
 * Callback contract for address selection, text edits and address updates carrying a flag.
 */
package address;

import eu.galdarex.bgrouplibrary.data.user.Address;

public interface AddressListener {

    void onAddressSelected(Address address);

    void onTextChanged(String text);

    void onAddressUpdated(Address address, boolean flag);
}
