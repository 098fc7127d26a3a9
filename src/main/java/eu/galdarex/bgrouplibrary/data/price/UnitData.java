/*
 * A unit with its code and name, compared by value.
 */
package eu.galdarex.bgrouplibrary.data.price;

import java.io.Serializable;
import java.util.Objects;

public class UnitData implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Two units are equal when code and name both match, nulls included. hashCode hashes the same
     * two fields, so equal units give equal hashes.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof UnitData)) return false;
        final UnitData other = (UnitData) o;
        return Objects.equals(code, other.code) && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, name);
    }
}
