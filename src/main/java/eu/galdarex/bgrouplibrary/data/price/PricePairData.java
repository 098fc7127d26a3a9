/*
 * Pairs a net and a gross PriceValueData under one PriceKind, and PriceInfoData uses it for its
 * current, former and per-unit prices. equals and hashCode cover all three fields.
 */
package eu.galdarex.bgrouplibrary.data.price;

import java.io.Serializable;

public class PricePairData implements Serializable {
    private PriceKind kind;
    private PriceValueData net;
    private PriceValueData gross;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PricePairData that = (PricePairData) o;

        // Each enum constant is a singleton, so == compares kinds correctly, and two null kinds
        // count as equal.
        if (kind != that.kind) return false;
        if (net != null ? !net.equals(that.net) : that.net != null)
            return false;
        return gross != null ? gross.equals(that.gross) : that.gross == null;

    }

    public PriceValueData getGross() {
        return gross;
    }

    public PriceKind getKind() {
        return kind;
    }

    public PriceValueData getNet() {
        return net;
    }

    @Override
    public int hashCode() {
        // An enum's hashCode is an identity hash, so this result can change between JVM runs and
        // should not be stored.
        int result = kind != null ? kind.hashCode() : 0;
        result = 31 * result + (net != null ? net.hashCode() : 0);
        result = 31 * result + (gross != null ? gross.hashCode() : 0);
        return result;
    }

    public void setGross(PriceValueData gross) {
        this.gross = gross;
    }

    public void setKind(PriceKind kind) {
        this.kind = kind;
    }

    public void setNet(PriceValueData net) {
        this.net = net;
    }
}
