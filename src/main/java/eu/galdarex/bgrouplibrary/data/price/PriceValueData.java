/*
 * Holds one amount as a nullable Double along with its display text, and both fields take part in
 * equality and hashing.
 */
package eu.galdarex.bgrouplibrary.data.price;

import java.io.Serializable;

public class PriceValueData implements Serializable {
    private Double value;
    private String formatted;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PriceValueData that = (PriceValueData) o;

        // Double.equals compares bit patterns, so 0.0 and -0.0 are unequal while NaN equals NaN; a
        // tiny numeric difference also breaks equality even when the formatted text is the same.
        if (value != null ? !value.equals(that.value) : that.value != null)
            return false;
        return formatted != null ? formatted.equals(that.formatted) : that.formatted == null;

    }

    public String getFormatted() {
        return formatted;
    }

    public Double getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        int result = value != null ? value.hashCode() : 0;
        result = 31 * result + (formatted != null ? formatted.hashCode() : 0);
        return result;
    }

    public void setFormatted(String formatted) {
        this.formatted = formatted;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
