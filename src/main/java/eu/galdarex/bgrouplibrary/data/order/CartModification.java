/*
 * Describes the outcome of one cart change: its status code, message, affected entry and
 * quantities. Helper methods turn the status code into yes-or-no answers by comparing it with
 * fixed strings, namely the STATUS_CODE constants, the literal success, or the StockLevelEnum
 * status values. Its two optional flags, for a removed gift and a successor material, read as
 * false when they are unset.
 */
package eu.galdarex.bgrouplibrary.data.order;

import java.io.Serializable;

import text.StringUtils;

public class CartModification implements Serializable {

    public static final String STATUS_CODE_UNAVAILABLE = "unavailable";
    public static final String STATUS_CODE_NOT_ABO_CAPABLE = "notAboCapable";
    public static final String STATUS_CODE_INVALID_MATERIAL_SUBSTITUTIONS = "invalidMaterialSubstitutions";
    public static final String STATUS_CODE_USER_NOT_ALLOWED_TO_BUY_PRODUCT = "userNotAllowedToBuyProduct";
    public static final String STATUS_CODE_USE_CART_NOT_ALLOWED = "useCartNotAllowed";
    public static final String STATUS_CODE_EMPLOYEE_ORDER_LIMIT_EXCEEDED = "employeeOrderLimitExceeded";

    private String statusCode;
    private String statusMessage;
    private OrderEntry entry;
    private Long quantity;
    private Long quantityAdded;
    private Integer cartQuantity;
    private Boolean deliveryModeChanged;
    private Boolean isSuccessorMaterial;
    private Boolean hasGiftRemoved = Boolean.FALSE; //initialized to false

    /**
     * True only when statusCode is exactly notAboCapable; a null statusCode gives false.
     */
    public boolean failedForAbo() {
        return STATUS_CODE_NOT_ABO_CAPABLE.equals(statusCode);
    }

    public Integer getCartQuantity() {
        return cartQuantity;
    }

    public Boolean getDeliveryModeChanged() {
        return deliveryModeChanged;
    }

    public OrderEntry getEntry() {
        return entry;
    }

    public boolean getHasGiftRemoved() {
        // Unboxes with a null guard, so a null field yields false instead of a
        // NullPointerException.
        return hasGiftRemoved == null ? false : hasGiftRemoved;
    }

    public Long getQuantity() {
        return quantity;
    }

    public Long getQuantityAdded() {
        return quantityAdded;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public Boolean getSuccessorMaterial() {
        // Returns a Boolean that is never null, because an unset flag reads as false.
        return isSuccessorMaterial == null ? false : isSuccessorMaterial;
    }

    public boolean isOutOfStock() {
        // Compares against the enum's status string nostock, not the constant name OUT_OF_STOCK.
        return StringUtils.equals(statusCode, StockLevelEnum.OUT_OF_STOCK.getStatus());
    }

    public boolean isQuantityAddedNotFulfilled() {
        // True when statusCode equals lowstock, the status string of LOW_STOCK.
        return StringUtils.equals(statusCode, StockLevelEnum.LOW_STOCK.getStatus());
    }

    public boolean isSuccessFul() {
        // Uses the literal success rather than a constant; a null statusCode gives false.
        return "success".equals(statusCode);
    }

    public void setDeliveryModeChanged(Boolean deliveryModeChanged) {
        this.deliveryModeChanged = deliveryModeChanged;
    }

    public void setEntry(OrderEntry entry) {
        this.entry = entry;
    }

    public void setHasGiftRemoved(Boolean value) {
        // Stores false for both null and false, so after any call the field holds a non-null
        // value.
        hasGiftRemoved = value != null && value;
    }

    public void setQuantity(Long quantity) {
        this.quantity = quantity;
    }

    public void setQuantityAdded(Long quantityAdded) {
        this.quantityAdded = quantityAdded;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setSuccessorMaterial(Boolean successorMaterial) {
        // Stores null as given; getSuccessorMaterial turns it into false when read.
        isSuccessorMaterial = successorMaterial;
    }

    /**
     * Maps each stock level to the status code that isOutOfStock and isQuantityAddedNotFulfilled
     * compare against.
     */
    public enum StockLevelEnum {

        OUT_OF_STOCK("nostock"), LOW_STOCK("lowstock");

        private final String status;

        StockLevelEnum(final String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

    }

}
