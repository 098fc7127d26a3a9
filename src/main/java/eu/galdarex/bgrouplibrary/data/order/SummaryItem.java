/*
 * Holds one named amount of an order summary as both the raw double and a ready-formatted string.
 * It supports value equality so that summaries holding these items can be compared.
 */
package eu.galdarex.bgrouplibrary.data.order;

import java.io.Serializable;

public class SummaryItem implements Serializable {
    private String name;
    private double value;
    private String formatted;

    public String getName() {
        return name;
    }

    public String getFormatted() {
        return formatted;
    }

    public double getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SummaryItem that = (SummaryItem) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit pattern used in hashCode.
        if (Double.compare(that.value, value) != 0) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return formatted != null ? formatted.equals(that.formatted) : that.formatted == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = name != null ? name.hashCode() : 0;
        // Folds the 64-bit pattern of the double into 32 bits by XOR-ing its upper and lower
        // halves.
        temp = Double.doubleToLongBits(value);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (formatted != null ? formatted.hashCode() : 0);
        return result;
    }
}
