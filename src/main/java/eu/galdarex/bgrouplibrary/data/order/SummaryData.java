/*
 * Read-only holder for an order's price summary: the article total, discounts, VAT, total price
 * with and without VAT, the individual delivery and packaging charges, SAP item prices and the SAP
 * price-sync state. Each figure is a SummaryItem, whose equals and hashCode this class delegates
 * to when comparing summaries. Only the SAP individual price list has a setter, so every other
 * field keeps whatever value it was given when the object was built.
 */
package eu.galdarex.bgrouplibrary.data.order;

import eu.galdarex.bgrouplibrary.data.order.enums.SapSyncStatus;

import java.io.Serializable;
import java.util.List;

public class SummaryData implements Serializable {

    /**
     * Flag carried alongside the amounts; it takes part in equals and hashCode like the price
     * fields.
     */
    private boolean showEffectiveVAT;
    private SummaryItem totalPriceOfArticles;
    /**
     * Declared as DiscountSummaryItem but exposed through a SummaryItem getter, so equality on
     * this field goes through DiscountSummaryItem's own equals.
     */
    private DiscountSummaryItem totalDiscounts;
    private SummaryItem vat;
    private SummaryItem vatForCharges;
    private SummaryItem totalPrice;
    private SummaryItem totalPriceWithoutVat;
    private SummaryItem deliveryCosts;
    private SummaryItem smallVolumesCost;
    private SummaryItem extraExpressDeliveryCost;
    private SummaryItem packagingCosts;
    /**
     * The only field that can be replaced after construction, through setSapIndividualPrices.
     */
    private List<SummaryItem> sapIndividualPrices;
    /**
     * The sync status, its message and the timeout flag are not compared in equals or hashed, so
     * two summaries that differ only in these three fields are equal.
     */
    private SapSyncStatus sapSyncStatus;
    private String sapSyncStatusMessage;
    private boolean sapPriceSyncTimeout;

    public boolean isShowEffectiveVAT() {
        return showEffectiveVAT;
    }

    public SummaryItem getTotalPriceOfArticles() {
        return totalPriceOfArticles;
    }

    public SummaryItem getTotalDiscounts() {
        return totalDiscounts;
    }

    public SummaryItem getVat() {
        return vat;
    }

    public SummaryItem getVatForCharges() {
        return vatForCharges;
    }

    public SummaryItem getTotalPrice() {
        return totalPrice;
    }

    public SummaryItem getTotalPriceWithoutVat() {
        return totalPriceWithoutVat;
    }

    public SummaryItem getDeliveryCosts() {
        return deliveryCosts;
    }

    public SummaryItem getSmallVolumesCost() {
        return smallVolumesCost;
    }

    public SummaryItem getExtraExpressDeliveryCost() {
        return extraExpressDeliveryCost;
    }

    public SummaryItem getPackagingCosts() {
        return packagingCosts;
    }

    public List<SummaryItem> getSapIndividualPrices() {
        return sapIndividualPrices;
    }

    public SapSyncStatus getSapSyncStatus() {
        return sapSyncStatus;
    }

    public String getSapSyncStatusMessage() {
        return sapSyncStatusMessage;
    }

    public boolean isSapPriceSyncTimeout() {
        return sapPriceSyncTimeout;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show up here and
     * in equals and hashCode.
     */
    public void setSapIndividualPrices(List<SummaryItem> sapIndividualPrices) {
        this.sapIndividualPrices = sapIndividualPrices;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SummaryData that = (SummaryData) o;

        if (showEffectiveVAT != that.showEffectiveVAT) return false;
        if (totalPriceOfArticles != null ? !totalPriceOfArticles.equals(that.totalPriceOfArticles) : that.totalPriceOfArticles != null)
            return false;
        if (totalDiscounts != null ? !totalDiscounts.equals(that.totalDiscounts) : that.totalDiscounts != null)
            return false;
        if (vat != null ? !vat.equals(that.vat) : that.vat != null) return false;
        if (vatForCharges != null ? !vatForCharges.equals(that.vatForCharges) : that.vatForCharges != null)
            return false;
        if (totalPrice != null ? !totalPrice.equals(that.totalPrice) : that.totalPrice != null)
            return false;
        if (totalPriceWithoutVat != null ? !totalPriceWithoutVat.equals(that.totalPriceWithoutVat) : that.totalPriceWithoutVat != null)
            return false;
        if (deliveryCosts != null ? !deliveryCosts.equals(that.deliveryCosts) : that.deliveryCosts != null)
            return false;
        if (smallVolumesCost != null ? !smallVolumesCost.equals(that.smallVolumesCost) : that.smallVolumesCost != null)
            return false;
        if (extraExpressDeliveryCost != null ? !extraExpressDeliveryCost.equals(that.extraExpressDeliveryCost) : that.extraExpressDeliveryCost != null)
            return false;
        if (sapIndividualPrices != null ? !sapIndividualPrices.equals(that.sapIndividualPrices) : that.sapIndividualPrices != null)
            return false;
        return packagingCosts != null ? packagingCosts.equals(that.packagingCosts) : that.packagingCosts == null;

    }

    @Override
    public int hashCode() {
        // Combines the hash codes of the same fields that equals compares, multiplying by 31 at
        // each step and using 0 for nulls. With every field null and the flag false the result is
        // 0. If only the flag is true, every step stays 0 until the last line adds 1, so the
        // result is 1.
        int result = totalPriceOfArticles != null ? totalPriceOfArticles.hashCode() : 0;
        result = 31 * result + (totalDiscounts != null ? totalDiscounts.hashCode() : 0);
        result = 31 * result + (vat != null ? vat.hashCode() : 0);
        result = 31 * result + (vatForCharges != null ? vatForCharges.hashCode() : 0);
        result = 31 * result + (totalPrice != null ? totalPrice.hashCode() : 0);
        result = 31 * result + (totalPriceWithoutVat != null ? totalPriceWithoutVat.hashCode() : 0);
        result = 31 * result + (deliveryCosts != null ? deliveryCosts.hashCode() : 0);
        result = 31 * result + (smallVolumesCost != null ? smallVolumesCost.hashCode() : 0);
        result = 31 * result + (extraExpressDeliveryCost != null ? extraExpressDeliveryCost.hashCode() : 0);
        result = 31 * result + (packagingCosts != null ? packagingCosts.hashCode() : 0);
        result = 31 * result + (sapIndividualPrices != null ? sapIndividualPrices.hashCode() : 0);
        result = 31 * result + (showEffectiveVAT ? 1 : 0);
        return result;
    }
}
