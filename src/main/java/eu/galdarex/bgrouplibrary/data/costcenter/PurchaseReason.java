/*
 * Represents a purchase reason with an id and a name; equality and hashing use the id alone, so
 * the name never affects them.
 */
package eu.galdarex.bgrouplibrary.data.costcenter;

import java.io.Serializable;

public class PurchaseReason implements CostCenterManagementItem, Serializable {

    private String id;
    private String name;

    public PurchaseReason() {
    }

    public PurchaseReason(final String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(final Object obj) {

        // Two reasons with null ids are equal, so a fresh PurchaseReason matches any other
        // PurchaseReason without an id.
        if (obj instanceof PurchaseReason) {
            return (id == null && ((PurchaseReason) obj).getId() == null) || (id != null && id.equals(((PurchaseReason) obj).getId()));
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
