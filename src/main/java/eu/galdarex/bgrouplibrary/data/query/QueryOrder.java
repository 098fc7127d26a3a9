/*
 * Holds just the code that picks the order.
 */
package eu.galdarex.bgrouplibrary.data.query;

/**
 * One order by code.
 */
public class QueryOrder {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
