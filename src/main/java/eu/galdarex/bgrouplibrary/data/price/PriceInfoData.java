/*
 * Holds the price details of one product in a price response: current, former and per-unit price
 * pairs, a percent value, sales unit, unit, suffixes, currency and display flags.
 * PriceInfoResponseData stores these in a map keyed by string and reads the first one for its
 * shortcuts. equals and hashCode cover the same fields, every one except showProductTypeFilterMsg,
 * so equal instances hash alike and can serve as map keys or set members.
 */
package eu.galdarex.bgrouplibrary.data.price;

import java.io.Serializable;

public class PriceInfoData implements Serializable {
    private boolean from;
    private PricePairData current;
    private PricePairData formerly;
    private PriceValueData percent;
    private int salesUnit;
    private UnitData unit;
    private String suffix;
    /**
     * Not part of equals or hashCode, so two instances that differ only here compare equal and
     * share a hash.
     */
    private String showProductTypeFilterMsg;
    private String currencyIso;
    private boolean showPriceAsterisk;
    private String suffixPricePerUnit;
    private PricePairData pricePerUnit;

    /**
     * Requires the exact same runtime class, so an instance of a subclass never equals a
     * PriceInfoData. Each reference field is compared null-safely, with two nulls counting as
     * equal, and the nested price types supply their own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PriceInfoData that = (PriceInfoData) o;

        // The primitive fields are compared first, because they are cheap and rule out most
        // mismatches before the nested objects are walked.
        if (from != that.from) return false;
        if (salesUnit != that.salesUnit) return false;
        if (showPriceAsterisk != that.showPriceAsterisk) return false;
        if (current != null ? !current.equals(that.current) : that.current != null)
            return false;
        if (formerly != null ? !formerly.equals(that.formerly) : that.formerly != null)
            return false;
        if (percent != null ? !percent.equals(that.percent) : that.percent != null)
            return false;
        if (unit != null ? !unit.equals(that.unit) : that.unit != null) return false;
        if (suffix != null ? !suffix.equals(that.suffix) : that.suffix != null)
            return false;
        if (suffixPricePerUnit != null ? !suffixPricePerUnit.equals(that.suffixPricePerUnit) : that.suffixPricePerUnit != null)
            return false;
        if (pricePerUnit != null ? !pricePerUnit.equals(that.pricePerUnit) : that.pricePerUnit != null)
            return false;
        return currencyIso != null ? currencyIso.equals(that.currencyIso) : that.currencyIso == null;

    }

    public String getCurrencyIso() {
        return currencyIso;
    }

    public PricePairData getCurrent() {
        return current;
    }

    public PricePairData getFormerly() {
        return formerly;
    }

    public PriceValueData getPercent() {
        return percent;
    }

    public PricePairData getPricePerUnit() {
        return pricePerUnit;
    }

    public int getSalesUnit() {
        return salesUnit;
    }

    public String getShowProductTypeFilterMsg() {
        return showProductTypeFilterMsg;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getSuffixPricePerUnit() {
        return suffixPricePerUnit;
    }

    public UnitData getUnit() {
        return unit;
    }

    /**
     * Folds in the same fields that equals compares, multiplying the running total by 31 at each
     * step and counting nulls as 0. The order matters, since swapping two steps changes the
     * result, and int overflow wraps silently. Example: from true with everything else null or 0
     * gives 1, then 31, then 961 after the current and formerly steps.
     */
    @Override
    public int hashCode() {
        int result = (from ? 1 : 0);
        result = 31 * result + (current != null ? current.hashCode() : 0);
        result = 31 * result + (formerly != null ? formerly.hashCode() : 0);
        result = 31 * result + (percent != null ? percent.hashCode() : 0);
        result = 31 * result + salesUnit;
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        result = 31 * result + (suffix != null ? suffix.hashCode() : 0);
        result = 31 * result + (currencyIso != null ? currencyIso.hashCode() : 0);
        result = 31 * result + (showPriceAsterisk ? 1 : 0);
        result = 31 * result + (suffixPricePerUnit != null ? suffixPricePerUnit.hashCode() : 0);
        result = 31 * result + (pricePerUnit != null ? pricePerUnit.hashCode() : 0);
        return result;
    }

    public boolean isFrom() {
        return from;
    }

    public boolean isShowPriceAsterisk() {
        return showPriceAsterisk;
    }

    public void setCurrencyIso(String currencyIso) {
        this.currencyIso = currencyIso;
    }

    public void setCurrent(PricePairData current) {
        this.current = current;
    }

    public void setFormerly(PricePairData formerly) {
        this.formerly = formerly;
    }

    public void setFrom(boolean from) {
        this.from = from;
    }

    public void setPercent(PriceValueData percent) {
        this.percent = percent;
    }

    public void setPricePerUnit(PricePairData pricePerUnit) {
        this.pricePerUnit = pricePerUnit;
    }

    public void setSalesUnit(int salesUnit) {
        this.salesUnit = salesUnit;
    }

    public void setShowProductTypeFilterMsg(String showProductTypeFilterMsg) {
        this.showProductTypeFilterMsg = showProductTypeFilterMsg;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setSuffixPricePerUnit(String suffixPricePerUnit) {
        this.suffixPricePerUnit = suffixPricePerUnit;
    }

    public void setUnit(UnitData unit) {
        this.unit = unit;
    }
}
