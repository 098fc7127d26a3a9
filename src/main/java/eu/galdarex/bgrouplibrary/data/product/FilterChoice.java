/*
 * Models one filter dimension: a named attribute with its list of options, plus UI state such as
 * the selected option index (-1 for none), a count of active options and a loading flag. equals
 * and hashCode use only the attribute string, so choices with the same attribute are equal
 * whatever their name or options. Sorting places choices with exactly one option ahead of choices
 * with several.
 */
package eu.galdarex.bgrouplibrary.data.product;

import util.ListUtils;

import java.io.Serializable;
import java.util.List;

public class FilterChoice implements Serializable, Comparable<FilterChoice> {
    private String name;
    private String attribute;
    List<FilterOption> options;
    /**
     * -1 means no option is selected; setSelected stores any index as given, with no range check.
     */
    private int selected = -1;

    public int activeOptions = 0;
    public boolean isLoading = false;

    @Override
    public int compareTo(final FilterChoice another) {
        final int thisSize = ListUtils.sizeOf(getFilterOptions());
        final int otherSize = ListUtils.sizeOf(another.getFilterOptions());
        if (thisSize == 1 && otherSize > 1) {
            // A choice with a single option sorts before one with several options.
            return Integer.valueOf(thisSize).compareTo(otherSize);
        }
        // Mirror case: this choice has several options and the other has one, so for sizes 3 and 1
        // the result is positive and this choice sorts after.
        if (otherSize == 1 && thisSize > 1) {
            return Integer.valueOf(thisSize).compareTo(otherSize);
        }
        // Every other pairing compares equal, e.g. sizes 1 and 1, 2 and 5, or 0 and 4. A stable
        // sort therefore keeps their original order.
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof FilterChoice) {
            // Both choices must have a non-null attribute, because equals is called on the other
            // object's attribute.
            return ((FilterChoice) obj).attribute.equals(attribute);
        }
        // Any object that is not a FilterChoice falls back to identity, which is false here
        // because it cannot be this object; null also gives false.
        return super.equals(obj);
    }

    public String getAttribute() {
        return attribute;
    }

    public List<FilterOption> getFilterOptions() {
        return options;
    }

    public String getName() {
        return name;
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public int hashCode() {
        return attribute.hashCode();
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setAttribute(final String attribute) {
        this.attribute = attribute;
    }

    public void setFilterOptions(final List<FilterOption> options) {
        this.options = options;
    }

    public void setLoading(final boolean _isLoading) {
        this.isLoading = _isLoading;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setSelected(final int selected) {
        this.selected = selected;
    }
}
