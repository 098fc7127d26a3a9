/*
 * Serializable record of a person's and company's contact, address, tax and status details, plus
 * consent and selection flags. With no constructor, every string starts null and every flag false
 * until set. Only the name, company name, street, postal code, city and selection flag have
 * setters; all other fields are read-only in this class. Every value is stored as given, with no
 * parsing or validation.
 */
package eu.galdarex.bgrouplibrary.data;

import java.io.Serializable;

public class CorrectedModel implements Serializable {

  private boolean alreadyExistsInSap;

  private String additionalVatId;

  private String email;

  private String lastname;

  private String firstname;

  private String countryIsocode;

  private String city;

  private String telephone;

  private String mobile;

  private String fax;

  private String street;

  private String postalCode;

  private String vatId;

  /**
   * Kept as text, so no date format is enforced here.
   */
  private String birthday;

  /**
   * A string, not a number, so callers must parse it themselves.
   */
  private String numberOfEmployeesPerYear;

  private String department;

  private String companyName;

  private boolean isPrivacyConditionsAccepted;

  private boolean isTOCAccepted;

  private boolean isSelected;

  private String dqPostStatus;

  private String dqOriginalStatusDetails;

  private boolean userHasBeenMatchedToCustomer;

  public String getAdditionalVatId() { return additionalVatId; }

  public String getBirthday() { return birthday; }

  public String getCity() { return city; }

  public String getCompanyName() { return companyName; }

  public String getCountryIsocode() { return countryIsocode; }

  public String getDepartment() { return department; }

  public String getDqOriginalStatusDetails() { return dqOriginalStatusDetails; }

  public String getDqPostStatus() { return dqPostStatus; }

  public String getEmail() { return email; }

  public String getFax() { return fax; }

  public String getFirstname() { return firstname; }

  public String getLastname() { return lastname; }

  public String getMobile() { return mobile; }

  public String getNumberOfEmployeesPerYear() { return numberOfEmployeesPerYear; }

  public String getPostalCode() { return postalCode; }

  public String getStreet() { return street; }

  public String getTelephone() { return telephone; }

  public String getVatId() { return vatId; }

  public boolean isAlreadyExistsInSap() { return alreadyExistsInSap; }

  public boolean isPrivacyConditionsAccepted() { return isPrivacyConditionsAccepted; }

  public boolean isSelected() { return isSelected; }

  public boolean isTOCAccepted() { return isTOCAccepted; }

  public boolean isUserHasBeenMatchedToCustomer() { return userHasBeenMatchedToCustomer; }

  public void setCity(String city) { this.city = city; }

  public void setCompanyName(String companyName) { this.companyName = companyName; }

  public void setFirstname(String firstname) { this.firstname = firstname; }

  public void setLastname(String lastname) { this.lastname = lastname; }

  public void setPostalCode(String postalCode) { this.postalCode = postalCode; }

  /**
   * Writes the isSelected field; the setter name drops the is prefix that the field keeps.
   */
  public void setSelected(boolean selected) { isSelected = selected; }

  public void setStreet(String street) { this.street = street; }
}
