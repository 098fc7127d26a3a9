package eu.galdarex.bgrouplibrary.data.store;

import java.util.List;

public class PointOfServiceList {

    private List<PointOfService> pointOfServices;

    public List<PointOfService> getPointOfServices() {
        return pointOfServices;
    }
}
