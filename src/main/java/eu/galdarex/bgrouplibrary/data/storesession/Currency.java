/*
 * Holds one store currency as a serializable value: symbol, ISO code, display name and active
 * flag, all set through setters after a no-argument construction. Equality and hashing both cover
 * the same four fields, so instances with equal values match as keys in hash maps and sets.
 */
package eu.galdarex.bgrouplibrary.data.storesession;

import java.io.Serializable;

public class Currency implements Serializable {

    private String symbol;
    private String isocode;
    private String name;
    private Boolean active;

    /**
     * Rejects any other runtime class, subclasses included, then compares each field, with null
     * matching only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Currency currency = (Currency) o;

        if (symbol != null ? !symbol.equals(currency.symbol) : currency.symbol != null)
            return false;
        if (isocode != null ? !isocode.equals(currency.isocode) : currency.isocode != null)
            return false;
        if (name != null ? !name.equals(currency.name) : currency.name != null) return false;
        return active != null ? active.equals(currency.active) : currency.active == null;
    }

    public Boolean getActive() {
        return active;
    }

    public String getIsocode() {
        return isocode;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * Folds the four fields that equals compares with the factor 31, counting a null field as 0,
     * so equal currencies hash alike.
     */
    @Override
    public int hashCode() {
        int result = symbol != null ? symbol.hashCode() : 0;
        result = 31 * result + (isocode != null ? isocode.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (active != null ? active.hashCode() : 0);
        return result;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setIsocode(String isocode) {
        this.isocode = isocode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Shows only the name, which may be null.
     */
    @Override
    public String toString() {
        return name;
    }
}
