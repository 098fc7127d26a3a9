/*
 * Two consent entity kinds, each carrying the text label returned by getLabel.
 */
package app.tcf.model;

public enum ConsentEntityType implements Labeled {
    CATEGORY("Category"),
    SERVICE("Service");
    public final String label;

    @Override
    public final String getLabel() {
        return this.label;
    }

    ConsentEntityType(String label) {
        this.label = label;
    }
}
