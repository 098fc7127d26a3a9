/*
 * Holds one signed-in user's account data: permission and display flags, contact details,
 * key-account data, locale settings and stored addresses. It extends Principal and uses
 * isAnonymous from that class to decide buying rights. Most members only store and return fields.
 * A few derive a result. canBuyProduct combines the anonymous check, the cart flag and per-product
 * permissions, and getCanNotBuyProductReason picks a localisation key for a refusal.
 * getDefaultBillingAddress prefers a department's billing address, and isKeyAccountSelected is
 * forced true by keyAccountOnly. equals compares the Principal part first and then this class's
 * fields one by one; hashCode folds in only fields that equals also compares.
 */
package eu.galdarex.bgrouplibrary.data.user;

import com.google.gson.annotations.SerializedName;

import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.storesession.Currency;
import eu.galdarex.bgrouplibrary.data.storesession.Language;

/**
 * Represents a real user.
 */
public class User extends Principal {

    /**
     * The boolean flags stay false until a setter sets them, and several of them, such as
     * bookmarkCapable and hidePrices, only have getters here.
     */
    private boolean bookmarkCapable;
    /**
     * Checked by canBuyProduct only for products that report isB2bOnly, on top of the cart flag.
     */
    private boolean canBuyB2bProducts;
    /**
     * Checked by canBuyProduct only for products that report isShadowProduct, on top of the cart
     * flag.
     */
    private boolean canBuyShadowProducts;
    private boolean canOrderForDepartment;
    private boolean chemicalManagementActiveForCustomer;
    private boolean chemicalDatabaseOnlyUser;
    private boolean cmRiskAssessmentsAllowed;
    private boolean customerReviewEnabled;
    private boolean customerDataAdministration;
    private boolean disallowWriteReview;
    private boolean forbiddenToChangeDeliveryAddress;
    private boolean hasToFollowMigrationFlow;
    private boolean hidePrices;
    /**
     * Read through isKeyAccountSelected, which ignores this value whenever keyAccountOnly is true.
     */
    private boolean keyAccountSelected;
    private boolean passwordMustBeChanged;
    private boolean showProductAvailability;
    private boolean showProductPosAvailability;
    private boolean showTermsInCart;
    /**
     * Exposed by isFaxVisible to tell callers whether getFax may be shown, but neither equals nor
     * hashCode compares it.
     */
    private boolean faxVisible;
    private boolean genderVisible;
    private boolean tempCustomer;
    private boolean userDataAdministration;
    private boolean voucherEnabled;
    private boolean verifyOwnOrder;
    private boolean confirmOrderFromDifferentCustomer;

    private String cellPhone;
    private String department;
    private String displayUid;
    private String fax;
    private String gender;
    private String customerType;
    private String keyAccountUID;
    private String keyAccountName;
    /**
     * Only the exact, case-sensitive value "net" makes isUseNetPrice true; null or any other text
     * means it is false.
     */
    private String priceSwitch;
    private String telephone;
    private String title;
    private String titleCode;

    /**
     * May be null, and equals treats two null modes as equal.
     */
    private CheckoutMode checkoutMode;
    private Currency currency;
    private Address defaultAddress;
    /**
     * Fallback used by getDefaultBillingAddress when the given department has no billing address
     * of its own.
     */
    private Address defaultBillingAddress;
    private Address defaultContactAddress;
    private Address defaultShippingAddress;
    private Language language;
    private Unit unit;

    private String email;
    private String firstName;
    private String lastName;

    /**
     * Explicitly false and never changed by any setter here, so only its getter and the equality
     * methods read it.
     */
    private boolean showAvailability = false;
    /**
     * Base gate for canBuyProduct and the value that decides which key getCanNotBuyProductReason
     * returns.
     */
    private boolean useCart;
    /**
     * When true, isKeyAccountSelected reports true regardless of keyAccountSelected.
     */
    private boolean keyAccountOnly = false;
    private boolean keyAccountManagementActivated = false;

    /**
     * Checks if this user can buy a specific product. Anonymous users can always buy;
     * otherwise the cart must be usable and shadow or B2B-only products additionally
     * require the matching permission.
     *
     * @param product the product to check against this user.
     * @return boolean if this user can buy the product.
     */
    public boolean canBuyProduct(Product product) {
        // A null product is refused before the anonymous check, so even an anonymous user gets
        // false here.
        if (product == null) {
            return false;
        }
        // An anonymous principal may buy any non-null product without any check of useCart or the
        // shadow and B2B permissions.
        if (isAnonymous()) {
            return true;
        }

        // The local copy shadows the field, so the narrowing below never changes the stored cart
        // flag.
        boolean useCart = this.useCart;
        // The non-short-circuit &= keeps the flag true only if the shadow permission is also true.
        // For example, with useCart true and canBuyShadowProducts false, a shadow product yields
        // false.
        if (product.isShadowProduct()) useCart &= canBuyShadowProducts;

        // A product that is both shadow and B2B-only needs all three flags. For example, with
        // useCart true, canBuyShadowProducts true and canBuyB2bProducts false, the result is
        // false; a plain product returns the cart flag alone.
        return product.isB2bOnly() ? useCart & canBuyB2bProducts : useCart;
    }

    /**
     * Returns boolean if this user can buy shadow products.
     */
    public boolean canBuyShadowProducts() {
        return canBuyShadowProducts;
    }

    public boolean canOrderForDepartment() {
        return canOrderForDepartment;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is checked first as a shortcut, then the classes must match exactly, so a
        // subclass instance never equals a plain User.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The Principal part must match before any field of this class is compared.
        if (!super.equals(o)) return false;

        User user = (User) o;

        // Boolean flags are compared first, as they are cheap; the first mismatch ends the
        // comparison with false.
        if (forbiddenToChangeDeliveryAddress != user.forbiddenToChangeDeliveryAddress) return false;
        if (chemicalManagementActiveForCustomer != user.chemicalManagementActiveForCustomer)
            return false;
        if (cmRiskAssessmentsAllowed != user.cmRiskAssessmentsAllowed) return false;
        if (canOrderForDepartment != user.canOrderForDepartment) return false;
        if (useCart != user.useCart) return false;
        if (voucherEnabled != user.voucherEnabled) return false;
        if (canBuyB2bProducts != user.canBuyB2bProducts) return false;
        if (canBuyShadowProducts != user.canBuyShadowProducts) return false;
        if (showTermsInCart != user.showTermsInCart) return false;

        if (showAvailability != user.showAvailability) return false;
        if (showProductAvailability != user.showProductAvailability) return false;
        if (showProductPosAvailability != user.showProductPosAvailability) return false;
        if (tempCustomer != user.tempCustomer) return false;
        if (keyAccountManagementActivated != user.keyAccountManagementActivated) return false;
        if (keyAccountOnly != user.keyAccountOnly) return false;
        if (keyAccountSelected != user.keyAccountSelected) return false;
        if (customerDataAdministration != user.customerDataAdministration) return false;
        if (hidePrices != user.hidePrices) return false;
        if (bookmarkCapable != user.bookmarkCapable) return false;
        if (genderVisible != user.genderVisible) return false;

        // Each null-safe test treats two nulls as equal and a null against a non-null as
        // different, and otherwise delegates to the field's own equals.
        if (firstName != null ? !firstName.equals(user.firstName) : user.firstName != null)
            return false;
        if (lastName != null ? !lastName.equals(user.lastName) : user.lastName != null)
            return false;
        if (displayUid != null ? !displayUid.equals(user.displayUid) : user.displayUid != null)
            return false;
        if (currency != null ? !currency.equals(user.currency) : user.currency != null)
            return false;
        if (language != null ? !language.equals(user.language) : user.language != null)
            return false;
        if (title != null ? !title.equals(user.title) : user.title != null)
            return false;
        if (titleCode != null ? !titleCode.equals(user.titleCode) : user.titleCode != null)
            return false;
        if (defaultAddress != null ? !defaultAddress.equals(user.defaultAddress) : user.defaultAddress != null)
            return false;
        if (defaultContactAddress != null ? !defaultContactAddress.equals(user.defaultContactAddress) : user.defaultContactAddress != null)
            return false;
        if (email != null ? !email.equals(user.email) : user.email != null) return false;
        if (gender != null ? !gender.equals(user.gender) : user.gender != null)
            return false;
        if (unit != null ? !unit.equals(user.unit) : user.unit != null) return false;
        if (defaultBillingAddress != null ? !defaultBillingAddress.equals(user.defaultBillingAddress) : user.defaultBillingAddress != null)
            return false;
        if (priceSwitch != null ? !priceSwitch.equals(user.priceSwitch) : user.priceSwitch != null)
            return false;

        if (department != null ? !department.equals(user.department) : user.department != null)
            return false;
        if (cellPhone != null ? !cellPhone.equals(user.cellPhone) : user.cellPhone != null)
            return false;
        if (telephone != null ? !telephone.equals(user.telephone) : user.telephone != null)
            return false;
        if (fax != null ? !fax.equals(user.fax) : user.fax != null)
            return false;
        if (customerType != null ? !customerType.equals(user.customerType) : user.customerType != null)
            return false;

        if (keyAccountUID != null ? !keyAccountUID.equals(user.keyAccountUID) : user.keyAccountUID != null)
            return false;
        if (keyAccountName != null ? !keyAccountName.equals(user.keyAccountName) : user.keyAccountName != null)
            return false;
        // The review, database, password, migration and order-confirmation flags are part of
        // equality too, so adding a field to the class means adding it here as well.
        if (disallowWriteReview != user.disallowWriteReview) return false;
        if (customerReviewEnabled != user.customerReviewEnabled) return false;
        if (chemicalDatabaseOnlyUser != user.chemicalDatabaseOnlyUser) return false;
        if (userDataAdministration != user.userDataAdministration) return false;
        if (defaultShippingAddress != null ? !defaultShippingAddress.equals(user.defaultShippingAddress) : user.defaultShippingAddress != null)
            return false;
        if (passwordMustBeChanged != user.passwordMustBeChanged) return false;
        if (hasToFollowMigrationFlow != user.hasToFollowMigrationFlow) return false;
        if (verifyOwnOrder != user.verifyOwnOrder) return false;
        if (confirmOrderFromDifferentCustomer != user.confirmOrderFromDifferentCustomer) return false;
        // The double negation returns true only when both checkout modes are null or equal, and
        // this is the last test before equality holds.
        return !(checkoutMode != null ? !checkoutMode.equals(user.checkoutMode) : user.checkoutMode != null);
    }

    /**
     * Returns the reason why a certain product cannot be bought. The
     * returned string is a localisation key.
     *
     * @return String the localisation key of the reason why a product cannot be ordered.
     */
    public String getCanNotBuyProductReason() {
        // The product is not consulted: with the cart disabled the reason is the cart key, and
        // otherwise it is the generic permission key. Callers should use it only after
        // canBuyProduct returned false, since an anonymous user passes that check for any non-null
        // product.
        return useCart ? "cart_validation_user_not_allowed_to_buy_product" : "cart_validation_use_cart_not_allowed";
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public CheckoutMode getCheckoutMode() {
        return checkoutMode;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String getCustomerType() {
        return customerType;
    }

    public Address getDefaultAddress() {
        return defaultAddress;
    }

    /**
     * The department parameter shadows the String field of the same name.
     */
    public Address getDefaultBillingAddress(Department department) {
        // A department's billing address wins only when the department is non-null and actually
        // has one. Otherwise the user's own default is returned, which may itself be null.
        if (department != null && department.getBillingAddress() != null) {
            return department.getBillingAddress();
        } else {
            return defaultBillingAddress;
        }
    }

    public Address getDefaultContactAddress() {
        return defaultContactAddress;
    }

    public Address getDefaultShippingAddress() {
        return defaultShippingAddress;
    }

    public String getDepartment() {
        return department;
    }

    public String getDisplayUid() {
        return displayUid;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the fax number for the user, may be not visible, depending on isFaxVisible().
     */
    public String getFax() {
        return fax;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Returns the gender of the user, may be not visible, depending on isGenderVisible().
     */
    public String getGender() {
        return gender;
    }

    public String getKeyAccountName() {
        return keyAccountName;
    }

    public String getKeyAccountUID() {
        return keyAccountUID;
    }

    public Language getLanguage() {
        return language;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPriceSwitch() {
        return priceSwitch;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleCode() {
        return titleCode;
    }

    public Unit getUnit() {
        return unit;
    }

    /**
     * Reports the customer-wide chemical management flag, not chemicalDatabaseOnlyUser.
     */
    public boolean hasChemicalDatabase() {
        return chemicalManagementActiveForCustomer;
    }

    public boolean hasToFollowMigrationFlow() {
        return hasToFollowMigrationFlow;
    }

    public boolean hasToVerifyOwnOrder() {
        return verifyOwnOrder;
    }

    public boolean isConfirmOrderFromDifferentCustomer() {
        return confirmOrderFromDifferentCustomer;
    }

    /**
     * Builds the usual polynomial hash with multiplier 31, where int overflow simply wraps. A null
     * field adds 0, and a boolean adds 1 or 0. For example, if only firstName is set, with hash h,
     * the result is h multiplied by 31 once per later step. Every field used here is also compared
     * by equals, so equal users always get equal hashes. Fields left out, such as the Principal
     * part and confirmOrderFromDifferentCustomer, only make collisions more likely.
     */
    @Override
    public int hashCode() {
        int result = firstName != null ? firstName.hashCode() : 0;
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (displayUid != null ? displayUid.hashCode() : 0);
        result = 31 * result + (currency != null ? currency.hashCode() : 0);
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (titleCode != null ? titleCode.hashCode() : 0);
        result = 31 * result + (defaultAddress != null ? defaultAddress.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (gender != null ? gender.hashCode() : 0);
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        result = 31 * result + (defaultBillingAddress != null ? defaultBillingAddress.hashCode() : 0);
        result = 31 * result + (defaultContactAddress != null ? defaultContactAddress.hashCode() : 0);
        result = 31 * result + (forbiddenToChangeDeliveryAddress ? 1 : 0);
        result = 31 * result + (chemicalManagementActiveForCustomer ? 1 : 0);
        result = 31 * result + (cmRiskAssessmentsAllowed ? 1 : 0);
        result = 31 * result + (canOrderForDepartment ? 1 : 0);
        result = 31 * result + (useCart ? 1 : 0);
        result = 31 * result + (priceSwitch != null ? priceSwitch.hashCode() : 0);
        result = 31 * result + (voucherEnabled ? 1 : 0);
        result = 31 * result + (canBuyB2bProducts ? 1 : 0);
        result = 31 * result + (canBuyShadowProducts ? 1 : 0);
        result = 31 * result + (showTermsInCart ? 1 : 0);
        result = 31 * result + (department != null ? department.hashCode() : 0);
        result = 31 * result + (cellPhone != null ? cellPhone.hashCode() : 0);
        result = 31 * result + (telephone != null ? telephone.hashCode() : 0);
        result = 31 * result + (fax != null ? fax.hashCode() : 0);
        result = 31 * result + (showAvailability ? 1 : 0);
        result = 31 * result + (showProductAvailability ? 1 : 0);
        result = 31 * result + (showProductPosAvailability ? 1 : 0);
        result = 31 * result + (customerType != null ? customerType.hashCode() : 0);
        result = 31 * result + (tempCustomer ? 1 : 0);
        result = 31 * result + (keyAccountManagementActivated ? 1 : 0);
        result = 31 * result + (keyAccountOnly ? 1 : 0);
        result = 31 * result + (keyAccountUID != null ? keyAccountUID.hashCode() : 0);
        result = 31 * result + (keyAccountName != null ? keyAccountName.hashCode() : 0);
        result = 31 * result + (keyAccountSelected ? 1 : 0);
        result = 31 * result + (customerDataAdministration ? 1 : 0);
        result = 31 * result + (hidePrices ? 1 : 0);
        result = 31 * result + (bookmarkCapable ? 1 : 0);
        result = 31 * result + (genderVisible ? 1 : 0);
        result = 31 * result + (disallowWriteReview ? 1 : 0);
        result = 31 * result + (customerReviewEnabled ? 1 : 0);
        result = 31 * result + (chemicalDatabaseOnlyUser ? 1 : 0);
        result = 31 * result + (checkoutMode != null ? checkoutMode.hashCode() : 0);
        result = 31 * result + (defaultShippingAddress != null ? defaultShippingAddress.hashCode() : 0);
        result = 31 * result + (userDataAdministration ? 1 : 0);
        result = 31 * result + (passwordMustBeChanged ? 1 : 0);
        result = 31 * result + (hasToFollowMigrationFlow ? 1 : 0);
        result = 31 * result + (verifyOwnOrder ? 1 : 0);
        return result;
    }

    public boolean isBookmarkCapable() {
        return bookmarkCapable;
    }

    public boolean isCanBuyB2bProducts() {
        return canBuyB2bProducts;
    }

    public boolean isChemicalDatabaseOnlyUser() {
        return chemicalDatabaseOnlyUser;
    }

    public boolean isCmRiskAssessmentsAllowed() {
        return cmRiskAssessmentsAllowed;
    }

    public boolean isCustomerDataAdministration() {
        return customerDataAdministration;
    }

    public boolean isCustomerReviewEnabled() {
        return customerReviewEnabled;
    }

    public boolean isDisallowWriteReview() {
        return disallowWriteReview;
    }

    public boolean isFaxVisible() {
        return faxVisible;
    }

    /**
     * Returns boolean if user is not allowed to choose delivery address for the delivery.
     */
    public boolean isForbiddenToChangeDeliveryAddress() {
        return forbiddenToChangeDeliveryAddress;
    }

    public boolean isGenderVisible() {
        return genderVisible;
    }

    public boolean isHidePrices() {
        return hidePrices;
    }

    public boolean isKeyAccountManagementActivated() {
        return keyAccountManagementActivated;
    }

    public boolean isKeyAccountOnly() {
        return keyAccountOnly;
    }

    /**
     * Returns the flag if the key account is selected for this user. If the user has the
     * rights, that only key account mode is allowed, then this returns always true.
     *
     * @return flag if the key account is selected or true if only key account.
     */
    public boolean isKeyAccountSelected() {
        // keyAccountOnly takes precedence, so setKeyAccountSelected(false) has no visible effect
        // while keyAccountOnly is true.
        if (isKeyAccountOnly()) {
            return true;
        }
        return keyAccountSelected;
    }

    public boolean isPasswordMustBeChanged() {
        return passwordMustBeChanged;
    }

    public boolean isShowAvailability() {
        return showAvailability;
    }

    public boolean isShowProductAvailability() {
        return showProductAvailability;
    }

    public boolean isShowProductPosAvailability() {
        return showProductPosAvailability;
    }

    public boolean isTempCustomer() {
        return tempCustomer;
    }

    public boolean isUseNetPrice() {
        // Calling equals on the constant keeps a null priceSwitch from throwing and makes it count
        // as gross.
        return "net".equals(priceSwitch);
    }

    public boolean isUserDataAdministration() {
        return userDataAdministration;
    }

    public boolean isVoucherEnabled() {
        return voucherEnabled;
    }

    public void setChemicalDatabaseOnlyUser(boolean chemicalDatabaseOnlyUser) {
        this.chemicalDatabaseOnlyUser = chemicalDatabaseOnlyUser;
    }

    public void setCmRiskAssessmentsAllowed(boolean cmRiskAssessmentsAllowed) {
        this.cmRiskAssessmentsAllowed = cmRiskAssessmentsAllowed;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setCustomerReviewEnabled(boolean customerReviewEnabled) {
        this.customerReviewEnabled = customerReviewEnabled;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public void setDefaultAddress(Address defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public void setDefaultContactAddress(Address defaultContactAddress) {
        this.defaultContactAddress = defaultContactAddress;
    }

    public void setDefaultShippingAddress(Address defaultShippingAddress) {
        this.defaultShippingAddress = defaultShippingAddress;
    }

    public void setDisallowWriteReview(boolean disallowWriteReview) {
        this.disallowWriteReview = disallowWriteReview;
    }

    public void setDisplayUid(String displayUid) {
        this.displayUid = displayUid;
    }

    public void setFaxVisible(boolean faxVisible) {
        this.faxVisible = faxVisible;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGenderVisible(boolean genderVisible) {
        this.genderVisible = genderVisible;
    }

    public void setHasToFollowMigrationFlow(boolean hasToFollowMigrationFlow) {
        this.hasToFollowMigrationFlow = hasToFollowMigrationFlow;
    }

    public void setKeyAccountManagementActivated(boolean keyAccountManagementActivated) {
        this.keyAccountManagementActivated = keyAccountManagementActivated;
    }

    public void setKeyAccountName(String keyAccountName) {
        this.keyAccountName = keyAccountName;
    }

    /**
     * Switching this on makes isKeyAccountSelected return true from then on, whatever
     * keyAccountSelected holds.
     */
    public void setKeyAccountOnly(boolean keyAccountOnly) {
        this.keyAccountOnly = keyAccountOnly;
    }

    /**
     * The stored value is only reported while keyAccountOnly is false.
     */
    public void setKeyAccountSelected(boolean keyAccountSelected) {
        this.keyAccountSelected = keyAccountSelected;
    }

    public void setKeyAccountUID(String keyAccountUID) {
        this.keyAccountUID = keyAccountUID;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPasswordMustBeChanged(boolean passwordMustBeChanged) {
        this.passwordMustBeChanged = passwordMustBeChanged;
    }

    public void setShowProductAvailability(boolean showProductAvailability) {
        this.showProductAvailability = showProductAvailability;
    }

    public void setShowProductPosAvailability(boolean showProductPosAvailability) {
        this.showProductPosAvailability = showProductPosAvailability;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleCode(String titleCode) {
        this.titleCode = titleCode;
    }

    /**
     * Changing this flag changes both the outcome of canBuyProduct for non-anonymous users and
     * which key getCanNotBuyProductReason returns.
     */
    public void setUseCart(boolean useCart) {
        this.useCart = useCart;
    }

    public void setUserDataAdministration(boolean userDataAdministration) {
        this.userDataAdministration = userDataAdministration;
    }

    public void setVerifyOwnOrder(boolean verifyOwnOrder) {
        this.verifyOwnOrder = verifyOwnOrder;
    }

    public boolean showTermsInCart() {
        return showTermsInCart;
    }

    /**
     * Returns if this user is allowed to use the cart.
     */
    public boolean useCart() {
        return useCart;
    }

    /**
     * Checkout modes available to a user.
     */
    public enum CheckoutMode {
        @SerializedName("DISABLED") DISABLED,
        @SerializedName("DEFAULT") DEFAULT,
        @SerializedName("ANONYMOUS") ANONYMOUS,
        @SerializedName("PRICELIST") PRICELIST
    }
}
