/*
 * Describes one place goods can be picked up from, with its name, display name, address, map
 * position, opening hours and a flag for the parcel point. It has only getters.
 */
package eu.galdarex.bgrouplibrary.data.store;

import java.io.Serializable;
import eu.galdarex.bgrouplibrary.data.user.Address;

/**
 * A store (pickup point) or the DPD parcel point as the backend lists them.
 */
public class PointOfService implements Serializable {

    private String name;
    /**
     * The name shown to the user, kept apart from name.
     */
    private String displayName;
    private Address address;
    private GeoPoint geoPoint;
    private OpeningHours openingHours;
    /**
     * False by default, the plain boolean value.
     */
    private boolean dpd;

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Address getAddress() {
        return address;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public OpeningHours getOpeningHours() {
        return openingHours;
    }

    public boolean isDpd() {
        return dpd;
    }
}
