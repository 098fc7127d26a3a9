/*
 * Describes one table row: a name, a header flag and its content, held either as plain string
 * values or as cell objects.
 */
package eu.galdarex.bgrouplibrary.data.product.data;

import java.io.Serializable;
import java.util.List;

public class SimpleTableRowData implements Serializable {

    /**
     * Primitive, so a row is a body row unless marked as a header.
     */
    private boolean header;
    private String name;
    private List<SimpleTableCellData> cells;
    private List<String> values;

    public SimpleTableRowData() {
    }

    /**
     * Fills only the name and plain values; cells stays null and header stays false, so readers of
     * a row built this way must use getValues, not getCells.
     */
    public SimpleTableRowData(String name, List<String> values) {
        this.name = name;
        this.values = values;
    }

    public List<SimpleTableCellData> getCells() {
        return cells;
    }

    public String getName() {
        return name;
    }

    public List<String> getValues() {
        return values;
    }

    public boolean isHeader() {
        return header;
    }

    public void setCells(List<SimpleTableCellData> cells) {
        this.cells = cells;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
