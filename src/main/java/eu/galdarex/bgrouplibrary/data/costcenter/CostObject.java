/*
 * Represents a cost object within a cost center, with an id, a name and a flag marking the
 * center's default. Equality and hashing use the id alone.
 */
package eu.galdarex.bgrouplibrary.data.costcenter;

import java.io.Serializable;

public class CostObject implements CostCenterManagementItem, Serializable {

    private String id;
    private boolean defaultCO;
    private String name;

    public CostObject() {
    }

    public CostObject(final String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isDefaultCO() {
        return defaultCO;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(final Object obj) {

        // Name and default flag are ignored, and two objects with null ids are equal; e.g. a fresh
        // CostObject equals any other CostObject that has no id.
        if (obj instanceof CostObject) {
            return (id == null && ((CostObject) obj).getId() == null) || (id != null && id.equals(((CostObject) obj).getId()));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        return result;
    }
}
