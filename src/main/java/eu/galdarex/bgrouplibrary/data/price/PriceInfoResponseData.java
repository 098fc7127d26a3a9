/*
 * Wraps a price response as a map of PriceInfoData keyed by string, plus a fallback text na. Most
 * convenience getters read only the first map entry through getFirstPriceInfoData and return null,
 * false or na when there is none; getPriceInfoData looks up a single key instead. equals and
 * hashCode cover both fields.
 */
package eu.galdarex.bgrouplibrary.data.price;

import app.dispatch.ViewStringHelpers;

import java.io.Serializable;
import java.util.Map;

import text.StringUtils;

public class PriceInfoResponseData implements Serializable {
    private Map<String, PriceInfoData> infos;
    private String na;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PriceInfoResponseData that = (PriceInfoResponseData) o;

        if (na != null ? !na.equals(that.na) : that.na != null)
            return false;
        return infos != null ? infos.equals(that.infos) : that.infos == null;
    }

    public PricePairData getCurrent() {
        PriceInfoData info = getFirstPriceInfoData();
        return (info != null) ? info.getCurrent() : null;
    }

    /**
     * Follows the first entry to its current pair and then to gross; any null along that path, or
     * an empty map, yields na instead.
     */
    public String getCurrentGrossFormatted() {
        PricePairData current = getCurrent();
        if (current != null) {
            PriceValueData gross = current.getGross();
            if (gross != null) {
                return gross.getFormatted();
            }
        }
        return na;
    }

    /**
     * The same walk as the gross lookup but ending at net, with the same fallback to na.
     */
    public String getCurrentNetFormatted() {
        PricePairData current = getCurrent();
        if (current != null) {
            PriceValueData net = current.getNet();
            if (net != null) {
                return net.getFormatted();
            }
        }
        return na;
    }


    /**
     * Returns the value of whatever entry the map's iterator yields first, so the product chosen
     * depends on the Map implementation held in infos; returns null when infos is null or empty.
     */
    public PriceInfoData getFirstPriceInfoData() {
        if (this.infos != null && !this.infos.isEmpty()) {
            return this.infos.entrySet().iterator().next().getValue();
        } else {
            return null;
        }
    }


    /**
     * Requires at least one entry, since the first one is dereferenced without a null check.
     * Starts with the sales unit number, so 5 with no unit gives "5", and appends copyAndAppend of
     * a space and the unit name only when a unit is present and hasText accepts its name.
     */
    public String getFormattedSalesUnit() {
        PriceInfoData firstPriceInfoData = getFirstPriceInfoData();
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(firstPriceInfoData.getSalesUnit()));

        if (firstPriceInfoData.getUnit() != null) {
            String unitName = firstPriceInfoData.getUnit().getName();
            stringBuilder.append(
                    StringUtils.hasText(unitName) ? ViewStringHelpers.INSTANCE.copyAndAppend(" ", unitName) : ""
            );
        }

        return stringBuilder.toString();
    }

    public PricePairData getFormerly() {
        PriceInfoData info = getFirstPriceInfoData();
        return (info != null) ? info.getFormerly() : null;
    }

    public Map<String, PriceInfoData> getInfos() {
        return infos;
    }

    public String getNa() {
        return na;
    }

    public PriceValueData getPercent() {
        PriceInfoData info = getFirstPriceInfoData();
        return (info != null) ? info.getPercent() : null;
    }

    /**
     * Returns the value stored under productId, or null when infos is null, the key is absent or
     * the key maps to null.
     */
    public PriceInfoData getPriceInfoData(String productId) {
        if (this.infos != null && this.infos.containsKey(productId)) {
            return this.infos.get(productId);
        } else {
            return null;
        }
    }

    /**
     * Returns false when there is no first entry.
     */
    public boolean getShowAsterisk() {
        PriceInfoData firstPriceInfoData = getFirstPriceInfoData();
        return firstPriceInfoData != null && firstPriceInfoData.isShowPriceAsterisk();
    }

    /**
     * True only when the first entry has a current pair whose gross value has formatted text that
     * hasText accepts; any missing link gives false.
     */
    public boolean hasPrice() {
        PriceInfoData firstPriceInfoData = getFirstPriceInfoData();
        PricePairData priceInfo = firstPriceInfoData != null ?
                firstPriceInfoData.getCurrent() :
                null;

        PriceValueData firstPrice = priceInfo != null ?
                priceInfo.getGross() :
                null;

        return firstPriceInfoData != null && priceInfo != null && firstPrice != null && StringUtils.hasText(firstPrice.getFormatted());
    }

    @Override
    public int hashCode() {
        int result = na != null ? na.hashCode() : 0;
        result = 31 * result + (infos != null ? infos.hashCode() : 0);
        return result;
    }

    public void setInfos(Map<String, PriceInfoData> infos) {
        this.infos = infos;
    }

    public void setNa(String na) {
        this.na = na;
    }
}
