/*
 * Holds one article's price as Gson parses it in PriceInfo.deserialize: current and former
 * amounts, a percent figure, the sales unit, unit data, a suffix and display flags. A plain Gson
 * instance fills fields by their Java names, so renaming a field stops the matching JSON property
 * from being read.
 */
package eu.galdarex.bgrouplibrary.data.price;

import java.io.Serializable;

public class ArticlePrice implements Serializable {
    private Current current;
    private Formerly formerly;
    private Percent percent;
    private boolean from;
    /**
     * A primitive int, so it stays 0 when the JSON has no value for it; the same holds for the two
     * boolean flags, which stay false.
     */
    private int salesUnit;
    private String suffix;
    private boolean showPriceAsterisk;
    private UnitData unit;

    public Current getCurrent() {
        return current;
    }

    public Formerly getFormerly() {
        return formerly;
    }

    public Percent getPercent() {
        return percent;
    }

    public boolean isFrom() {
        return from;
    }

    public int getSalesUnit() {
        return salesUnit;
    }

    public String getSuffix() {
        return suffix;
    }

    public UnitData getUnit() {
        return unit;
    }

    public boolean isShowPriceAsterisk() {
        return showPriceAsterisk;
    }

    public void setCurrent(Current current) {
        this.current = current;
    }

    public void setFormerly(Formerly formerly) {
        this.formerly = formerly;
    }

    public void setFrom(boolean from) {
        this.from = from;
    }

    public void setPercent(Percent percent) {
        this.percent = percent;
    }

    public void setSalesUnit(int salesUnit) {
        this.salesUnit = salesUnit;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setUnit(UnitData unit) {
        this.unit = unit;
    }
}
