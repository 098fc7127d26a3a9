/*
 * Gathers the profile fields a user edits about themself; all are strings except the last, and
 * each stays null until set.
 */
package eu.galdarex.bgrouplibrary.data.query;

/**
 * The user's own data to save: title, names, department and phone numbers.
 */
public class QueryUserUpdate {

    private String titleCode;
    private String firstName;
    private String lastName;
    /**
     * Spelled this way in the field, getter and setter alike, so renaming it changes every
     * accessor.
     */
    private String departement;
    private String telephone;
    private String fax;
    private String cellPhone;
    /**
     * A boxed Boolean rather than a primitive, so it stays null when not set instead of falling
     * back to false; the class offers a setter and no getter for it.
     */
    private Boolean confirmOrderFromDifferentCustomer;

    public String getTitleCode() {
        return titleCode;
    }

    public void setTitleCode(String titleCode) {
        this.titleCode = titleCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDepartement() {
        return departement;
    }

    public void setDepartement(String departement) {
        this.departement = departement;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    /**
     * Accepts null, which leaves the choice unset.
     */
    public void setConfirmOrderFromDifferentCustomer(Boolean confirmOrderFromDifferentCustomer) {
        this.confirmOrderFromDifferentCustomer = confirmOrderFromDifferentCustomer;
    }
}
