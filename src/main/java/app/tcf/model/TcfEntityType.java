/*
 * Seven TCF entity kinds, each paired with the text label returned by getLabel. Six labels carry a
 * TCF prefix, while AD_TECH_PROVIDER's does not.
 */
package app.tcf.model;

public enum TcfEntityType implements Labeled {
    VENDOR("TCFVendor"),
    STACK("TCFStack"),
    SPECIAL_FEATURE("TCFSpecialFeature"),
    PURPOSE("TCFPurpose"),
    SPECIAL_PURPOSE("TCFSpecialPurpose"),
    FEATURE("TCFFeature"),
    AD_TECH_PROVIDER("AdTechProvider");
    public final String label;

    @Override
    public final String getLabel() {
        return this.label;
    }

    TcfEntityType(String label) {
        this.label = label;
    }
}
