/*
 * Wraps the list of points of service in one object, with a setter that replaces it.
 */
package eu.galdarex.bgrouplibrary.data.store;

import java.io.Serializable;
import java.util.List;

public class PointOfServiceList implements Serializable {

    private List<PointOfService> pointOfServices;

    public List<PointOfService> getPointOfServices() {
        return pointOfServices;
    }

    /**
     * Keeps the given list itself, so later changes to it are seen through the getter.
     */
    public void setPointOfServices(List<PointOfService> pointOfServices) {
        this.pointOfServices = pointOfServices;
    }
}
