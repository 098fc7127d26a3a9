/*
 * Holds one amount as two strings, display text and raw value; Gross and Percent extend it without
 * adding fields.
 */
package eu.galdarex.bgrouplibrary.data.price;

import java.io.Serializable;

public class Net implements Serializable {
    String formatted;
    String value;

    public String getFormatted() {
        return formatted;
    }

    public String getValue() {
        return value;
    }

    public void setFormatted(String formatted) {
        this.formatted = formatted;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
