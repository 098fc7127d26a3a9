/*
 * Describes a department with its uid, name, ordering flags and address list, where the first
 * address serves as the billing address. Equality and hashing use only the uid and the
 * own-department flag, so the same uid marked own and not own counts as two departments.
 */
package eu.galdarex.bgrouplibrary.data.user;

import java.io.Serializable;
import java.util.List;

public class Department implements Serializable {

    private String uid;
    private String name;

    private boolean keyAccountManagementActivated;
    private boolean isOwnDepartment;
    private boolean showOrderPositionComment;
    private boolean customerOrderNrMandatory;

    // Short name of the unit (department)
    private String nameOfUnit;

    private List<Address> addresses;

    public Department() {
    }

    /**
     * Sets the identity fields only; the other flags stay false and addresses stays null.
     */
    public Department(String uid, String name, boolean isOwnDepartment) {
        this.uid = uid;
        this.name = name;
        this.isOwnDepartment = isOwnDepartment;
    }

    /**
     * Ignores name, addresses and every flag except isOwnDepartment; a subclass is never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Department that = (Department) o;

        if (isOwnDepartment != that.isOwnDepartment) return false;
        return uid != null ? uid.equals(that.uid) : that.uid == null;
    }

    /**
     * Folds the uid hash with 1 or 0 for the own-department flag, matching equals.
     */
    @Override
    public int hashCode() {
        int result = uid != null ? uid.hashCode() : 0;
        result = 31 * result + (isOwnDepartment ? 1 : 0);
        return result;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    /**
     * Returns null for a null or empty list instead of throwing.
     */
    public Address getBillingAddress() {
        // The first address in the list is the billing address
        return addresses != null && addresses.size() > 0 ? addresses.get(0) : null;
    }

    public String getName() {
        return name;
    }

    public String getNameOfUnit() {
        return nameOfUnit;
    }

    /**
     * Sets the short name of the unit (department) manually
     */
    public void setNameOfUnit(String nameOfUnit) {
        this.nameOfUnit = nameOfUnit;
    }

    public String getUid() {
        return uid;
    }

    public boolean isCustomerOrderNrMandatory() {
        return customerOrderNrMandatory;
    }

    public boolean isKeyAccountManagementActivated() {
        return keyAccountManagementActivated;
    }

    public boolean isOwnDepartment() {
        return isOwnDepartment;
    }

    public boolean isShowOrderPositionComment() {
        return showOrderPositionComment;
    }
}
