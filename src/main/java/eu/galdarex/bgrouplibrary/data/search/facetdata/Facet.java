package eu.galdarex.bgrouplibrary.data.search.facetdata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A filter of a search (category, brand, ...) with its values; it is selected when one of its
 * values is.
 */
public class Facet implements Serializable {

    private String code;
    private String name;
    private boolean category;
    private List<FacetValue> values = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isCategory() {
        return category;
    }

    public List<FacetValue> getValues() {
        return values;
    }

    public boolean isSelected() {
        return getSelectedValues() != null;
    }

    /**
     * The names of the selected values, comma separated, or null when none is selected.
     */
    public String getSelectedValues() {
        StringBuilder names = new StringBuilder();
        for (FacetValue value : values) {
            if (value.getSelected()) {
                names.append(names.length() == 0 ? "" : ", ").append(value.getName());
            }
        }
        return names.length() == 0 ? null : names.toString();
    }
}
