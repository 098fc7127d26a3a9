/*
 * Wraps a cost center list that starts empty, so a new instance returns no null.
 */
package eu.galdarex.bgrouplibrary.data.costcenter;

import java.util.ArrayList;
import java.util.List;

public class CostCenters {

    private List<CostCenter> costCenters = new ArrayList<>();

    public List<CostCenter> getCostCenters() {
        return costCenters;
    }
}
