/*
 * Wraps the cost object list of a cost center, which starts empty rather than null.
 */
package eu.galdarex.bgrouplibrary.data.costcenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CostObjects implements Serializable {

    private List<CostObject> costObjects = new ArrayList<>();

    public CostObjects() {
    }

    public List<CostObject> getCostObjects() {
        return costObjects;
    }

    /**
     * Equal when both lists hold equal elements in the same order, which for CostObject means the
     * same ids.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final CostObjects that = (CostObjects) o;

        return costObjects != null ? costObjects.equals(that.costObjects) : that.costObjects == null;

    }

    @Override
    public int hashCode() {
        return costObjects != null ? costObjects.hashCode() : 0;
    }
}
