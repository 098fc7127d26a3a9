/*
 * Models one selectable value within a FilterChoice: a value and display label, active, selected
 * and arrow flags, an index string and the ids of the articles it applies to. Each option keeps a
 * reference to its owning choice, and equality joins the two: options match when their labels
 * match and their choices share an attribute. toString returns the label, so an option can be
 * shown directly wherever text is expected.
 */
package eu.galdarex.bgrouplibrary.data.product;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class FilterOption implements Serializable {
    private String value;
    private String label;
    private boolean active;
    private boolean selected;
    private List<String> articleIds;
    private FilterChoice filterChoice;
    private String index;
    private boolean showArrow;

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof FilterOption) {
            final FilterOption inObj = (FilterOption) obj;
            // Both label and filterChoice must be set on both objects. The choice check goes
            // through FilterChoice.equals, which compares only the attribute, so a label under one
            // choice equals the same label under any choice with that attribute.
            return inObj.label.equals(label) && inObj.filterChoice.equals(filterChoice);
        }
        // Objects of any other type fall back to identity, which yields false.
        return super.equals(obj);
    }

    public List<String> getArticleIds() {
        return articleIds;
    }

    public FilterChoice getFilterChoice() {
        return filterChoice;
    }

    public String getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // The hash covers the label and the owning choice, the same fields that equals compares.
        return Objects.hash(getLabel(), getFilterChoice());
    }

    public boolean isActive() {
        return active;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }

    public void setArticleIds(final List<String> articleIds) {
        this.articleIds = articleIds;
    }

    public void setFilterChoice(final FilterChoice filterChoice) {
        this.filterChoice = filterChoice;
    }

    public void setIndex(final String index) {
        this.index = index;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public void setShowArrow(final boolean showArrow) {
        this.showArrow = showArrow;
    }

    public void setValue(final String key) {
        this.value = key;
    }

    @Override
    public String toString() {
        // Returns null while no label has been set.
        return label;
    }
}
