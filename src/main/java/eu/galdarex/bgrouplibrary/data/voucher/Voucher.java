/*
 * Serializable bean holding one voucher's data: two code strings, display strings, a numeric value
 * with its currency, an applied price, a free-shipping flag and two state flags. Every field is
 * set and read through plain accessors with no checks, so any of them may be null except the two
 * primitive booleans. Equality and hashing rest on code alone, so voucherCode, name and the other
 * fields do not affect lookups in sets or maps.
 */
package eu.galdarex.bgrouplibrary.data.voucher;

import eu.galdarex.bgrouplibrary.data.product.Price;
import eu.galdarex.bgrouplibrary.data.storesession.Currency;

import java.io.Serializable;
import java.util.Objects;

public class Voucher implements Serializable {

    private String code;
    private String valueString;
    private Boolean freeShipping;
    private String valueFormatted;
    private String name;
    private String description;
    private Price appliedValue;
    private Currency currency;
    private Double value;
    private String voucherCode;
    /**
     * Starts false explicitly; allowedOnCurrentSystem gets the same default implicitly as a
     * primitive boolean.
     */
    private boolean isActive = false;
    private boolean allowedOnCurrentSystem;

    public Voucher() {
        // empty constructor to allow for constructing a Voucher without parameters
    }

    /**
     * Sets only the formatted value and description; code stays null, so a voucher built this way
     * equals no other Voucher.
     */
    public Voucher(String valueFormatted, String description) {
        this.valueFormatted = valueFormatted;
        this.description = description;
    }

    @Override
    public boolean equals(Object obj) {
        // Two vouchers are equal when their code strings match; a null code gives false even when
        // obj is this same object, and an instance of a subclass can match.
        if (obj instanceof Voucher) {
            return code != null && code.equals(((Voucher) obj).code);
        }
        return false;
    }

    public Price getAppliedValue() {
        return appliedValue;
    }

    public String getCode() {
        return code;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getFreeShipping() {
        return freeShipping;
    }

    public String getName() {
        return name;
    }

    public Double getValue() {
        return value;
    }
    public String getValueFormatted() {
        return valueFormatted;
    }

    public String getValueString() {
        return valueString;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode yields 0 for a null code, which stays consistent with equals because
        // vouchers with a null code are never equal.
        return Objects.hashCode(getCode());
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isAllowedOnCurrentSystem() {
        return allowedOnCurrentSystem;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setAllowedOnCurrentSystem(boolean allowedOnCurrentSystem) {
        this.allowedOnCurrentSystem = allowedOnCurrentSystem;
    }

    public void setAppliedValue(Price appliedValue) {
        this.appliedValue = appliedValue;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFreeShipping(Boolean freeShipping) {
        this.freeShipping = freeShipping;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Double value) { this.value = value; }

    public void setValueFormatted(String valueFormatted) {
        this.valueFormatted = valueFormatted;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }
}
