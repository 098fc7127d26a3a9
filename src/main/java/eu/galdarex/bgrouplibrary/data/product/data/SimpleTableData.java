/*
 * Represents a table as a list of rows, built empty for deserialization or from a given row list.
 */
package eu.galdarex.bgrouplibrary.data.product.data;

import java.io.Serializable;
import java.util.List;

public class SimpleTableData implements Serializable {

    private List<SimpleTableRowData> rows;

    public SimpleTableData() {
    }

    /**
     * Keeps the caller's list itself, so later edits to it change this table.
     */
    public SimpleTableData(List<SimpleTableRowData> rows) {
        this.rows = rows;
    }

    public List<SimpleTableRowData> getRows() {
        return rows;
    }

    public void setRows(List<SimpleTableRowData> rows) {
        this.rows = rows;
    }
}
