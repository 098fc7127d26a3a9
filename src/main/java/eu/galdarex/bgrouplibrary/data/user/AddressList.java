/*
 * Wraps a user's addresses in one list.
 */
package eu.galdarex.bgrouplibrary.data.user;

import java.util.List;

public class AddressList {

    private List<Address> addresses;

    public List<Address> getAddresses() {
        return addresses;
    }
}
