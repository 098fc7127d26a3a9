/*
 * Holds one sales company's storefront settings as mutable fields with defaults, exposed through
 * getters and a few setters. Several flags have two getters that read the same field. equals first
 * requires the main flags and the uid to match, then walks a chain of nullable fields only when
 * both uids are null. hashCode uses the uid alone, which stays consistent because equal instances
 * always share a uid.
 */
package eu.galdarex.bgrouplibrary.data.company;

import eu.galdarex.bgrouplibrary.data.aftersales.AfterSalesSettings;

import text.StringUtils;

public class SalesCompany {
    /**
     * Returns the uid lower-cased, or "unknown" when no company is given.
     */
    public static String getCompanyValue(SalesCompany salesCompany) {
        if (salesCompany != null) {
            return salesCompany.getUid().toLowerCase();
        } else {
            return "unknown";
        }
    }

    /**
     * Starts as an empty string, so two fresh instances with matching flags take the non-null uid
     * path in equals and compare equal.
     */
    private String uid = "";
    private boolean supportForB2C = false;

    private boolean alreadyCustomerOption = false;
    private boolean supportForAccountless = false;
    private int maxCustomerOrderNumberLength = 0;

    private boolean showPrivacyStatementInCart = false;
    /**
     * Currency, country and language default to the euro sign and German settings; of the three,
     * only countryCode has a setter here.
     */
    private String currencySymbol = "€";
    private String countryCode = "DE";
    private String languageCode = "de";
    private String displayPhone = "";
    /**
     * displayEmail, dateFormat, registrationUrl and afterSalesSettings have no initializer, so
     * they are null until assigned.
     */
    private String displayEmail;
    private boolean showOrderCommentField = false;
    private boolean showNetGrossToggle = false;
    private boolean voucherDescriptionVisible = false;
    private boolean showingMissingCartValueForNextGiftLevel;
    /**
     * A Boolean rather than a boolean, so it can also be null, which callers must handle before
     * unboxing.
     */
    private Boolean showPlannedOrders;
    private String dateFormat;
    private boolean forceHiddenAvailability = false;
    /**
     * Without initializers, aboMaxPausingWeeks is 0 and aboMinimumOrderAmount is 0.0 until their
     * setters run.
     */
    private int aboMaxPausingWeeks;
    private String registrationUrl;
    private boolean useAnonymousCart = false;
    private boolean textRecognitionActive;
    private boolean avoidVoucherAndGiftCombination;
    private boolean showFullNameInHeader;
    private boolean hideCustNoInLostPassword = false;
    private double aboMinimumOrderAmount;
    private boolean dqsActive = false;
    private boolean showInvoiceDownloadOnOrderDetailPage;
    private AfterSalesSettings afterSalesSettings;
    /**
     * The only flag that defaults to true. It has a getter and takes part in equals, but it has no
     * setter here.
     */
    private boolean showOtherPrices = true;

    public String getUid() {
        return this.uid;
    }


    /**
     * Reads the same field as hasSupportForB2C.
     */
    public boolean isSupportForB2C() {
        return this.supportForB2C;
    }

    public boolean hasSupportForB2C() {
        return this.supportForB2C;
    }

    public boolean hasAlreadyCustomerOption() {
        return this.alreadyCustomerOption;
    }

    public boolean isSupportForAccountless() {
        return this.supportForAccountless;
    }

    public boolean hasSupportForAccountless() {
        return this.supportForAccountless;
    }

    public int getMaxCustomerOrderNumberLength() {
        return this.maxCustomerOrderNumberLength;
    }

    public boolean isShowPrivacyStatementInCart() {
        return this.showPrivacyStatementInCart;
    }

    public String getCurrencySymbol() {
        return this.currencySymbol;
    }


    public String getCountryCode() {
        return this.countryCode;
    }


    public String getLanguageCode() {
        return this.languageCode;
    }


    public String getDisplayPhone() {
        return this.displayPhone;
    }

    public String getDisplayEmail() {
        return this.displayEmail;
    }

    public boolean isShowOrderCommentField() {
        return this.showOrderCommentField;
    }

    /**
     * hasShowNetGrossToggle and isShowNetGrossToggle both read showNetGrossToggle.
     */
    public boolean hasShowNetGrossToggle() {
        return this.showNetGrossToggle;
    }

    public boolean isShowNetGrossToggle() {
        return this.showNetGrossToggle;
    }


    public boolean isVoucherDescriptionVisible() {
        return this.voucherDescriptionVisible;
    }


    public boolean isShowingMissingCartValueForNextGiftLevel() {
        return this.showingMissingCartValueForNextGiftLevel;
    }

    public Boolean getShowPlannedOrders() {
        return this.showPlannedOrders;
    }

    public String getDateFormat() {
        return this.dateFormat;
    }


    /**
     * Reads forceHiddenAvailability, the same field isForceHiddenAvailability returns.
     */
    public boolean forceHideStock() {
        return this.forceHiddenAvailability;
    }

    public boolean isTextRecognitionActive() {
        return this.textRecognitionActive;
    }

    public boolean isForceHiddenAvailability() {
        return this.forceHiddenAvailability;
    }

    public int getAboMaxPausingWeeks() {
        return this.aboMaxPausingWeeks;
    }

    public String getRegistrationUrl() {
        return this.registrationUrl;
    }


    public boolean isUseAnonymousCart() {
        return this.useAnonymousCart;
    }

    public boolean isAvoidVoucherAndGiftCombination() {
        return this.avoidVoucherAndGiftCombination;
    }

    public boolean isShowFullNameInHeader() {
        return this.showFullNameInHeader;
    }

    public boolean isHideCustNoInLostPassword() {
        return this.hideCustNoInLostPassword;
    }

    public double getAboMinimumOrderAmount() {
        return this.aboMinimumOrderAmount;
    }

    public boolean isDqsActive() {
        return this.dqsActive;
    }

    public AfterSalesSettings getAfterSalesSettings() {
        return this.afterSalesSettings;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setShowPlannedOrders(Boolean showPlannedOrders) {
        this.showPlannedOrders = showPlannedOrders;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setShowingMissingCartValueForNextGiftLevel(boolean showingMissingCartValueForNextGiftLevel) {
        this.showingMissingCartValueForNextGiftLevel = showingMissingCartValueForNextGiftLevel;
    }

    public void setTextRecognitionActive(boolean textRecognitionActive) {
        this.textRecognitionActive = textRecognitionActive;
    }

    public void setAvoidVoucherAndGiftCombination(boolean avoidVoucherAndGiftCombination) {
        this.avoidVoucherAndGiftCombination = avoidVoucherAndGiftCombination;
    }

    public void setAboMaxPausingWeeks(int aboMaxPausingWeeks) {
        this.aboMaxPausingWeeks = aboMaxPausingWeeks;
    }

    public void setShowFullNameInHeader(boolean showFullNameInHeader) {
        this.showFullNameInHeader = showFullNameInHeader;
    }

    public void setRegistrationUrl(String registrationUrl) {
        this.registrationUrl = registrationUrl;
    }

    public void setAboMinimumOrderAmount(double aboMinimumOrderAmount) {
        this.aboMinimumOrderAmount = aboMinimumOrderAmount;
    }

    public boolean isShowInvoiceDownloadOnOrderDetailPage() {
        return this.showInvoiceDownloadOnOrderDetailPage;
    }

    public void setShowInvoiceDownloadOnOrderDetailPage(boolean showInvoiceDownloadOnOrderDetailPage) {
        this.showInvoiceDownloadOnOrderDetailPage = showInvoiceDownloadOnOrderDetailPage;
    }

    public boolean isShowOtherPrices() {
        return showOtherPrices;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            // The first test compares fourteen boolean and int settings, plus the uid with
            // null-aware equality. Fields such as showInvoiceDownloadOnOrderDetailPage,
            // aboMaxPausingWeeks, aboMinimumOrderAmount and afterSalesSettings never take part in
            // equals.
            SalesCompany that = (SalesCompany) object;
            // when any flag or the uid differs, the companies are not equal
            if (!(this.isSupportForB2C() == that.isSupportForB2C()
                    && this.hasAlreadyCustomerOption() == that.hasAlreadyCustomerOption()
                    && this.isSupportForAccountless() == that.isSupportForAccountless()
                    && this.getMaxCustomerOrderNumberLength() == that.getMaxCustomerOrderNumberLength()
                    && this.isShowPrivacyStatementInCart() == that.isShowPrivacyStatementInCart()
                    && this.isShowOrderCommentField() == that.isShowOrderCommentField()
                    && this.isShowNetGrossToggle() == that.isShowNetGrossToggle()
                    && this.isVoucherDescriptionVisible() == that.isVoucherDescriptionVisible()
                    && this.isForceHiddenAvailability() == that.isForceHiddenAvailability()
                    && this.isShowFullNameInHeader() == that.isShowFullNameInHeader()
                    && this.isUseAnonymousCart() == that.isUseAnonymousCart()
                    && this.isHideCustNoInLostPassword() == that.isHideCustNoInLostPassword()
                    && this.isDqsActive() == that.isDqsActive()
                    && isShowOtherPrices() == that.isShowOtherPrices())
                    || (this.uid == null ? that.uid != null : !this.uid.equals(that.uid))) {
                return false;
            } else if (this.uid != null) {
                // Reached with equal uids. A non-null uid settles equality here, so currency,
                // country, contact and the remaining fields are not compared. For example, two
                // companies with uid "abc" but different country codes are equal.
                return true;
            } else if (that.uid == null && this.currencySymbol != null) {
                // From here both uids are null. A branch returns the equality of this field with
                // that one when this field is non-null. Each later branch also needs the previous
                // field on that to be null; when that guard fails, the chain skips to the
                // following branch. For example, both currency symbols "€" returns true with no
                // further checks.
                return this.currencySymbol.equals(that.getCurrencySymbol());
            } else if (that.getCurrencySymbol() == null && this.countryCode != null) {
                return this.countryCode.equals(that.getCountryCode());
            } else if (that.getCountryCode() == null && this.languageCode != null) {
                return this.languageCode.equals(that.getLanguageCode());
            } else if (that.getLanguageCode() == null && this.displayPhone != null) {
                return this.displayPhone.equals(that.getDisplayPhone());
            } else if (that.getDisplayPhone() == null && this.displayEmail != null) {
                return this.displayEmail.equals(that.getDisplayEmail());
            } else if (that.getDisplayEmail() == null && this.showPlannedOrders != null) {
                return this.showPlannedOrders.equals(that.getShowPlannedOrders());
            } else if (that.getShowPlannedOrders() == null && this.dateFormat != null) {
                return this.dateFormat.equals(that.getDateFormat());
            } else if (that.getDateFormat() == null && this.isShowingMissingCartValueForNextGiftLevel() == that.isShowingMissingCartValueForNextGiftLevel() && this.isAvoidVoucherAndGiftCombination() == that.isAvoidVoucherAndGiftCombination() && this.isTextRecognitionActive() == that.isTextRecognitionActive() && StringUtils.areEqual(registrationUrl, that.getRegistrationUrl())) {

                // Reached only when that dateFormat is null, the gift-level, voucher-combination
                // and text-recognition flags match, and StringUtils.areEqual accepts the two
                // registration URLs.
                return true;
            } else {
                // Any case not matched above ends as not equal, for example when that has a
                // non-null dateFormat at this point.
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Only the uid feeds the hash. Because equals rejects differing uids, equal instances
        // always hash alike, and a null uid hashes to 0.
        return this.uid != null ? this.uid.hashCode() : 0;
    }


}
