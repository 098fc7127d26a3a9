package eu.galdarex.bgrouplibrary.data.order;

import eu.galdarex.bgrouplibrary.data.payment.PaymentType;
import eu.galdarex.bgrouplibrary.data.product.Price;
import eu.galdarex.bgrouplibrary.data.store.PointOfService;
import eu.galdarex.bgrouplibrary.data.user.Address;
import eu.galdarex.bgrouplibrary.data.voucher.Voucher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Common base class for carts and orders.
 */
public class AbstractOrder implements Serializable {

    /**
     * Final: setAppliedVouchers replaces contents, not the reference, so lists already handed out
     * see updates.
     */
    private final List<Voucher> appliedVouchers = new ArrayList<>();
    private String code;
    private Address deliveryAddress;
    private DeliveryMode deliveryMode;
    private PointOfService deliveryPointOfService;
    private String deliveryPredictAddress;
    private String deliveryPredictPhoneNumber;
    private List<OrderEntry> entries;
    private String selectedDepartmentUID;
    private PaymentType paymentType;
    private String site;
    private String freeDeliveryInfoTeaserMsg;
    /**
     * Kept as a String; no date parsing or checking happens in this class.
     */
    private String requiredDeliveryDate;
    private SummaryData summaryData;
    /**
     * Boxed Integer; null when never set, so callers that unbox must check first.
     */
    private Integer totalItems;
    private Price totalDiscounts;

    /**
     * @return the appliedVouchers
     */
    public List<Voucher> getAppliedVouchers() {

        // Every read marks all applied vouchers active, changing the shared Voucher objects
        // themselves.
        for (Voucher v : appliedVouchers) {
            v.setActive(true);
        }

        // Returns the internal list itself; edits by callers change this order's vouchers.
        return appliedVouchers;
    }

    /**
     * @param appliedVouchers the appliedVouchers to set
     */
    public void setAppliedVouchers(List<Voucher> appliedVouchers) {
        // Clearing first means the list holds only the new vouchers; a null argument throws after
        // clearing, leaving it empty.
        this.appliedVouchers.clear();
        this.appliedVouchers.addAll(appliedVouchers);
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the deliveryAddress
     */
    public Address getDeliveryAddress() {
        return deliveryAddress;
    }

    /**
     * @param deliveryAddress the deliveryAddress to set
     */
    public void setDeliveryAddress(Address deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * @return the deliveryMode
     */
    public DeliveryMode getDeliveryMode() {
        return deliveryMode;
    }

    /**
     * @param deliveryMode the deliveryMode to set
     */
    public void setDeliveryMode(DeliveryMode deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    /**
     * @return the deliveryPointOfService
     */
    public PointOfService getDeliveryPointOfService() {
        return deliveryPointOfService;
    }

    /**
     * @param deliveryPointOfService the deliveryPointOfService to set
     */
    public void setDeliveryPointOfService(PointOfService deliveryPointOfService) {
        this.deliveryPointOfService = deliveryPointOfService;
    }

    /**
     * @return the delivery predict email address.
     */
    public String getDeliveryPredictAddress() {
        return deliveryPredictAddress;
    }

    public void setDeliveryPredictAddress(String deliveryPredictAddress) {
        this.deliveryPredictAddress = deliveryPredictAddress;
    }

    public String getDeliveryPredictPhoneNumber() {
        return deliveryPredictPhoneNumber;
    }

    public void setDeliveryPredictPhoneNumber(String deliveryPredictPhoneNumber) {
        this.deliveryPredictPhoneNumber = deliveryPredictPhoneNumber;
    }

    /**
     * @return the entries
     */
    public List<OrderEntry> getEntries() {
        return entries;
    }

    /**
     * @param entries the entries to set
     */
    public void setEntries(List<OrderEntry> entries) {
        // Stores the reference without copying; entries may be null and is shared with the caller.
        this.entries = entries;
    }

    /**
     * @return the selectedDepartmentUID
     */
    public String getSelectedDepartmentUID() {
        return selectedDepartmentUID;
    }

    /**
     * @return the paymentType
     */
    public PaymentType getPaymentType() {
        return paymentType;
    }

    /**
     * @param paymentType the paymentType to set
     */
    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * @return the site
     */
    public String getSite() {
        return site;
    }

    /**
     * @param site the site to set
     */
    public void setSite(String site) {
        this.site = site;
    }

    public String getFreeDeliveryInfoTeaserMsg() {
        return freeDeliveryInfoTeaserMsg;
    }

    public void setFreeDeliveryInfoTeaserMsg(String freeDeliveryInfoTeaserMsg) {
        this.freeDeliveryInfoTeaserMsg = freeDeliveryInfoTeaserMsg;
    }

    /**
     * @return the requiredDeliveryDate
     */
    public String getRequiredDeliveryDate() {
        return requiredDeliveryDate;
    }

    /**
     * @param requiredDeliveryDate the requiredDeliveryDate to set
     */
    public void setRequiredDeliveryDate(String requiredDeliveryDate) {
        this.requiredDeliveryDate = requiredDeliveryDate;
    }

    /**
     * @return the summaryData
     */
    public SummaryData getSummaryData() {
        return summaryData;
    }

    /**
     * @param summaryData the summaryData to set
     */
    public void setSummaryData(SummaryData summaryData) {
        this.summaryData = summaryData;
    }

    /**
     * @return the totalItems
     */
    public Integer getTotalItems() {
        return totalItems;
    }

    /**
     * @param totalItems the totalItems to set
     */
    public void setTotalItems(Integer totalItems) {
        this.totalItems = totalItems;
    }
}
