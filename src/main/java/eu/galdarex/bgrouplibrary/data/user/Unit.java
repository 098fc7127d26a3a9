/*
 * Holds an organisational unit's uid, name, three ordering flags and an insert-to-cart mode as a
 * serializable value. Equality and hashing cover all six fields, and toString shows the name. Only
 * the order-number flag has a setter, so the remaining fields stay at their defaults unless set
 * reflectively.
 */
package eu.galdarex.bgrouplibrary.data.user;

import java.io.Serializable;

public class Unit implements Serializable {

    private String uid;
    private String name;
    private boolean keyAccountManagementActivated;
    private boolean showOrderPositionComment;
    private boolean customerOrderNrMandatory;
    private String insertToCartMode;

    /**
     * Two units match only if the runtime class and all six fields agree, with null strings
     * matching only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Unit unit = (Unit) o;

        if (keyAccountManagementActivated != unit.keyAccountManagementActivated) return false;
        if (showOrderPositionComment != unit.showOrderPositionComment) return false;
        if (customerOrderNrMandatory != unit.customerOrderNrMandatory) return false;
        if (name != null ? !name.equals(unit.name) : unit.name != null) return false;
        if (uid != null ? !uid.equals(unit.uid) : unit.uid != null) return false;
        return insertToCartMode != null ? insertToCartMode.equals(unit.insertToCartMode) : unit.insertToCartMode == null;
    }

    public String getInsertToCartMode() {
        return insertToCartMode;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Covers the same six fields as equals, folded with 31 in a different order; each boolean adds
     * 1 or 0 and each null string adds 0.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (uid != null ? uid.hashCode() : 0);
        result = 31 * result + (keyAccountManagementActivated ? 1 : 0);
        result = 31 * result + (insertToCartMode != null ? insertToCartMode.hashCode() : 0);
        result = 31 * result + (showOrderPositionComment ? 1 : 0);
        result = 31 * result + (customerOrderNrMandatory ? 1 : 0);
        return result;
    }

    public boolean isCustomerOrderNrMandatory() {
        return customerOrderNrMandatory;
    }

    public boolean isKeyAccountManagementActivated() {
        return keyAccountManagementActivated;
    }

    public boolean isShowOrderPositionComment() {
        return showOrderPositionComment;
    }

    /**
     * The only setter in the class; changing it alters equals and hashCode, so a unit stored as a
     * hash key is no longer found under its old hash.
     */
    public void setCustomerOrderNrMandatory(boolean customerOrderNrMandatory) {
        this.customerOrderNrMandatory = customerOrderNrMandatory;
    }

    /**
     * Shows the name, which may be null.
     */
    @Override
    public String toString() {
        return name;
    }
}
