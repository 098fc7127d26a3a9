/*
 * A bean with a getter and setter for each field. Callers fill only the fields they send, and the
 * rest stay null.
 */
package eu.galdarex.bgrouplibrary.data.query;

/**
 * The fields of an address that an add or update request sends.
 */
public class QueryAddressAddUpdate {

    /**
     * All text fields are stored as given, without trimming or checks; an empty string stays empty
     * and distinct from null.
     */
    private String company;
    private String streetname;
    private String postalCode;
    private String town;
    private String internalIdentifier;
    private String supInformation;
    private String district;
    /**
     * Boxed Booleans, so a flag that was never set stays null instead of false, which a plain
     * boolean could not express.
     */
    private Boolean userAddress;
    private Boolean defaultAddress;
    private String departmentUid;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getStreetname() {
        return streetname;
    }

    public void setStreetname(String streetname) {
        this.streetname = streetname;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getInternalIdentifier() {
        return internalIdentifier;
    }

    public void setInternalIdentifier(String internalIdentifier) {
        this.internalIdentifier = internalIdentifier;
    }

    public String getSupInformation() {
        return supInformation;
    }

    public void setSupInformation(String supInformation) {
        this.supInformation = supInformation;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public Boolean getUserAddress() {
        return userAddress;
    }

    /**
     * Passing null returns the flag to unset.
     */
    public void setUserAddress(Boolean userAddress) {
        this.userAddress = userAddress;
    }

    public Boolean getDefaultAddress() {
        return defaultAddress;
    }

    /**
     * Setting this leaves userAddress untouched; the two flags are independent here.
     */
    public void setDefaultAddress(Boolean defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public String getDepartmentUid() {
        return departmentUid;
    }

    /**
     * Stored as given; null leaves the department unset.
     */
    public void setDepartmentUid(String departmentUid) {
        this.departmentUid = departmentUid;
    }
}
