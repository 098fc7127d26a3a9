package eu.galdarex.bgrouplibrary.data.search.facetdata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A search filter with its values; category marks the category facet.
 */
public class Facet implements Serializable {

    private String name;
    public boolean category;
    private List<FacetValue> values;

    public String getName() {
        return name;
    }

    public boolean isCategory() {
        return category;
    }

    public List<FacetValue> getValues() {
        return values != null ? values : new ArrayList<>();
    }

    /**
     * A facet counts as selected while one of its values is.
     */
    public boolean isSelected() {
        for (FacetValue value : getValues()) {
            if (value.getSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The names of the selected values, joined by ", ".
     */
    public String getSelectedValues() {
        StringBuilder builder = new StringBuilder();
        for (FacetValue value : getValues()) {
            if (value.getSelected()) {
                builder.append(builder.length() > 0 ? ", " : "").append(value.getName());
            }
        }
        return builder.toString();
    }
}
