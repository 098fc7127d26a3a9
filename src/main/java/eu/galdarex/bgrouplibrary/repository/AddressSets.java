/*
 * Groups addresses into three sets: index 0 holds the user's own addresses, 1 the unit's and 2 the
 * department's. partitionAddresses sorts both input lists and adds the results to the existing
 * sets. findDefaultAddress then picks the default address from one set.
 */
package eu.galdarex.bgrouplibrary.repository;

import eu.galdarex.bgrouplibrary.data.user.Address;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class AddressSets {
    public boolean departmentScoped;
    public final Set[] sets;

    public AddressSets() {
        Set[] sets = new Set[3];
        sets[0] = new HashSet();
        sets[1] = new HashSet();
        sets[2] = new HashSet();
        this.sets = sets;
    }

    /**
     * User addresses from both lists share set 0, so an address present in both lists is kept
     * once, by Address equality. Additions accumulate with whatever the sets already hold.
     */
    public static void partitionAddresses(AddressSets addressSets, List unitAddresses, List departmentAddresses, String departmentUid) {
        HashSet userSet = new HashSet();
        HashSet unitSet = new HashSet();
        HashSet departmentSet = new HashSet();
        sortAddresses(unitAddresses, userSet, unitSet, departmentUid);
        sortAddresses(departmentAddresses, userSet, departmentSet, departmentUid);
        addressSets.sets[0].addAll(userSet);
        addressSets.sets[1].addAll(unitSet);
        addressSets.sets[2].addAll(departmentSet);
    }

    // user addresses go to the first set, all others are tagged with the department uid
    public static void sortAddresses(List addresses, HashSet userAddresses, HashSet otherAddresses, String departmentUid) {
        if (addresses == null) {
            return;
        }

        Iterator iterator = addresses.iterator();

        while (iterator.hasNext()) {
            Address address = (Address) iterator.next();
            // A null userAddress flag counts as false.
            if (address.getUserAddress() != null && address.getUserAddress()) {
                userAddresses.add(address);
            } else {
                // Mutates the passed Address, and unit addresses get the same departmentUid as
                // department addresses.
                address.setDepartmentUid(departmentUid);
                otherAddresses.add(address);
            }
        }
    }

    /**
     * index must be 0, 1 or 2. Returns the first address with the default flag in HashSet
     * iteration order, which is unspecified when several are default, and null when none is.
     */
    public static Address findDefaultAddress(AddressSets addressSets, int index) {
        Iterator iterator = addressSets.sets[index].iterator();

        Address address;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            address = (Address) iterator.next();
        } while (!address.getDefaultAddress());

        return address;
    }
}
