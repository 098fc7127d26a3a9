/*
 * A price in one currency, optionally tied to a quantity band by minimum and maximum quantities
 * and tagged with a PriceDataType. It carries both a preformatted display string and the numeric
 * BigDecimal value. equals and hashCode use all six fields and handle nulls, so prices, including
 * PriceRange endpoints, are matched by value.
 */
package eu.galdarex.bgrouplibrary.data.product;

import java.io.Serializable;
import java.math.BigDecimal;

public class Price implements Serializable {
    private String currencyIso;
    /**
     * Long wrappers let either quantity bound be missing (null), and equals treats that as its own
     * value.
     */
    private Long minQuantity;
    private Long maxQuantity;
    private PriceDataType priceType;
    private String formattedValue;
    private BigDecimal value;

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        final Price price = (Price) obj;

        if (currencyIso != null ? !currencyIso.equals(price.currencyIso) : price.currencyIso != null)
            return false;
        if (minQuantity != null ? !minQuantity.equals(price.minQuantity) : price.minQuantity != null)
            return false;
        if (maxQuantity != null ? !maxQuantity.equals(price.maxQuantity) : price.maxQuantity != null)
            return false;
        // Enum constants are singletons, so == is enough here and also matches two nulls.
        if (priceType != price.priceType) return false;
        if (formattedValue != null ? !formattedValue.equals(price.formattedValue) : price.formattedValue != null)
            return false;
        // BigDecimal.equals also compares scale, so 1.0 and 1.00 make unequal prices even though
        // compareTo reports them as the same number.
        return value != null ? value.equals(price.value) : price.value == null;
    }

    public String getCurrencyIso() {
        return currencyIso;
    }

    public String getFormattedValue() {
        return formattedValue;
    }

    public Long getMaxQuantity() {
        return maxQuantity;
    }

    public Long getMinQuantity() {
        return minQuantity;
    }

    public PriceDataType getPriceType() {
        return priceType;
    }

    public BigDecimal getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Uses the same fields in the same order as equals, with null adding 0. priceType adds the
        // enum constant's identity hash, which stays the same within one run but can change
        // between runs.
        int result = currencyIso != null ? currencyIso.hashCode() : 0;
        result = 31 * result + (minQuantity != null ? minQuantity.hashCode() : 0);
        result = 31 * result + (maxQuantity != null ? maxQuantity.hashCode() : 0);
        result = 31 * result + (priceType != null ? priceType.hashCode() : 0);
        result = 31 * result + (formattedValue != null ? formattedValue.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    public void setCurrencyIso(final String currencyIso) {
        this.currencyIso = currencyIso;
    }

    public void setFormattedValue(final String formattedValue) {
        this.formattedValue = formattedValue;
    }

    public void setMaxQuantity(final Long maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public void setMinQuantity(final Long minQuantity) {
        this.minQuantity = minQuantity;
    }

    public void setPriceType(final PriceDataType priceType) {
        this.priceType = priceType;
    }

    public void setValue(final BigDecimal value) {
        this.value = value;
    }
}
