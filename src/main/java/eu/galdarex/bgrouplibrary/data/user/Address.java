/*
 * Models a postal address read through Gson, where several JSON keys differ from the field names,
 * and offers it to filter lists through one delimited search string. Identity rests on the id
 * alone: equals and hashCode use only it, toString returns it, and isValid also demands street,
 * postal code and town. Helper getters compose display text, such as street plus house number, or
 * a placeholder when no formatted address is set.
 */
package eu.galdarex.bgrouplibrary.data.user;

import com.google.gson.annotations.SerializedName;

import eu.galdarex.bgrouplibrary.data.FilterItem;
import eu.galdarex.bgrouplibrary.data.localization.Country;

import java.io.Serializable;

import text.StringUtils;

@SuppressWarnings("unused")
public class Address implements Serializable, FilterItem {

    @SerializedName("companyName")
    private String companyName;
    @SerializedName("country")
    private Country country;
    @SerializedName("defaultAddress")
    private Boolean defaultAddress;
    /**
     * Has no SerializedName, so Gson maps it under its own field name.
     */
    private String departmentUid;
    /**
     * The JSON key middlename2 fills the district field, while the JSON key district fills
     * internalIdentifier below.
     */
    @SerializedName("middlename2")
    private String district;
    @SerializedName("email")
    private String email;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("formattedAddress")
    private String formattedAddress;
    /**
     * The house number arrives in the line2 key, next to the street in line1.
     */
    @SerializedName("line2")
    private String houseNumber;
    @SerializedName("id")
    private String id;
    /**
     * Primitive, so it reads false when the JSON omits the key.
     */
    @SerializedName("changeable")
    private boolean changeable;
    // "Ortsteil"
    @SerializedName("district")
    private String internalIdentifier;
    /**
     * Has no annotation, so Gson uses the field name isTemporary, and the primitive defaults to
     * false.
     */
    private boolean isTemporary;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("phone")
    private String phone;
    @SerializedName("postalCode")
    private String postalCode;
    @SerializedName("region")
    private Region region;
    @SerializedName("shippingAddress")
    private Boolean shippingAddress;
    // Straße
    @SerializedName("line1")
    private String street;
    // "Zusatz"
    @SerializedName("middlename")
    private String supInformation;
    @SerializedName("title")
    private String title;
    @SerializedName("titleCode")
    private String titleCode;
    // Stadt
    @SerializedName("town")
    private String town;
    @SerializedName("userAddress")
    private Boolean userAddress;
    @SerializedName("visibleInAddressBook")
    private Boolean visibleInAddressBook;

    /**
     * Leaves every field at its default, null or false.
     */
    public Address() {
    }

    /**
     * Sets only the two flags; all other fields stay null or false.
     */
    public Address(Boolean userAddress, Boolean defaultAddress) {
        this.userAddress = userAddress;
        this.defaultAddress = defaultAddress;
    }

    /**
     * Prefixes a space so the number joins the street cleanly, e.g. "7" becomes " 7"; a null
     * number gives an empty string.
     */
    private String getAlignedHouseNumber() {
        String houseNumber = getHouseNumber();
        if (houseNumber != null)
            return " " + houseNumber;
        else
            return "";
    }

    /**
     * Compares only the id: any Address, a subclass included, with the same non-null id is equal,
     * while two distinct objects with null ids are never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        else if (!(o instanceof Address))
            return false;
        else if (id == null)
            return false;
        else
            return id.equals(((Address) o).getId());
    }

    public String getCompanyName() {
        return companyName;
    }

    public Country getCountry() {
        return country;
    }

    public Boolean getDefaultAddress() {
        return defaultAddress;
    }

    public String getDepartmentUid() {
        return departmentUid;
    }

    public String getDistrict() {
        return district;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Joins the searchable fields with "||" into one string for FilterItem matching. StringBuilder
     * writes a null field as the text "null", while country and region fall back to an empty
     * string when absent. For example, lastName "Ross" with all other fields null begins
     * "||Ross||||null||". The field order is fixed, and the four bars after email leave an empty
     * slot.
     */
    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String getFilterString() {
        StringBuilder sb = new StringBuilder();

        sb.append("||").append(lastName).append("||");
        sb.append((country == null || country.getFilterString() == null) ? "" : country.getFilterString());
        sb.append("||").append(town).append("||");
        sb.append(companyName).append("||");
        sb.append(postalCode).append("||");
        sb.append(title).append("||").append(firstName).append("||");

        sb.append(formattedAddress).append("||");
        sb.append(phone).append("||");
        sb.append(id).append("||");

        sb.append((region == null || region.getFilterString() == null) ? "" : region.getFilterString());
        sb.append("||").append(street).append("||").append(houseNumber);
        sb.append("||").append(email).append("||||");
        sb.append(supInformation).append("||").append(district);

        return sb.toString();
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFormattedAddress() {
        // Substitutes the fixed text "Default Address" when none is set, so this getter never
        // returns null.
        if (formattedAddress == null)
            return "Default Address";
        else
            return formattedAddress;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getId() {
        return id;
    }

    public String getInternalIdentifier() {
        return internalIdentifier;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public Region getRegion() {
        return region;
    }

    public String getStreet() {
        return street;
    }

    /**
     * Joins street and aligned house number, e.g. "Main St" and "12" give "Main St 12"; a null
     * street is written as "null".
     */
    public String getStreetAndNumber() {
        return street + getAlignedHouseNumber();
    }

    public String getSupInformation() {
        return supInformation;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleCode() {
        return titleCode;
    }

    public String getTown() {
        return town;
    }

    public Boolean getUserAddress() {
        return userAddress;
    }

    public Boolean getVisibleInAddressBook() {
        return visibleInAddressBook;
    }

    /**
     * Uses only the id, matching equals; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public boolean isChangeable() {
        return changeable;
    }

    public Boolean isShippingAddress() {
        return shippingAddress;
    }

    public boolean isTemporary() {
        return isTemporary;
    }

    /**
     * An address counts as usable only when id, street, postal code and town all pass
     * StringUtils.hasText; other fields are not checked.
     */
    public boolean isValid() {
        return StringUtils.hasText(id) &&
                StringUtils.hasText(street) &&
                StringUtils.hasText(postalCode) &&
                StringUtils.hasText(town);
    }

    public void setChangeable(boolean changeable) {
        this.changeable = changeable;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setDefaultAddress(Boolean defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public void setDepartmentUid(String departmentUid) {
        this.departmentUid = departmentUid;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInternalIdentifier(String internalIdentifier) {
        this.internalIdentifier = internalIdentifier;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setSupInformation(String supInformation) {
        this.supInformation = supInformation;
    }

    public void setTemporary(boolean temporary) {
        isTemporary = temporary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleCode(String titleCode) {
        this.titleCode = titleCode;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setUserAddress(Boolean userAddress) {
        this.userAddress = userAddress;
    }

    public void setVisibleInAddressBook(Boolean visibleInAddressBook) {
        this.visibleInAddressBook = visibleInAddressBook;
    }

    /**
     * Returns the id, which may be null.
     */
    @Override
    public String toString() {
        return id;
    }
}
