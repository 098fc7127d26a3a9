/*
 * One text cell of a simple table; its value is set once, in the constructor.
 */
package eu.galdarex.bgrouplibrary.data.product.data;

import java.io.Serializable;

public class SimpleTableCellData implements Serializable {

    private String value;

    public SimpleTableCellData(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
