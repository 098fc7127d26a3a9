/*
 * Stock position of a material at one point of service, read from JSON with Gson. It holds the
 * store, the overall stock, the stock at that store, and flags for business-only sale, an
 * available successor and shadow status. The SerializedName annotations fix the JSON keys, so
 * renaming a Java field does not change which key it reads.
 */
package eu.galdarex.bgrouplibrary.data.product;

import com.google.gson.annotations.SerializedName;

import eu.galdarex.bgrouplibrary.data.store.PointOfService;

import java.io.Serializable;

public class MaterialStock implements Serializable {

    @SerializedName ("pointOfService")
    private PointOfService pointOfService;
    @SerializedName ("stock")
    private Stock stock;
    @SerializedName ("stockAtPointOfService")
    private Stock stockAtPointOfService;
    /**
     * These primitive flags stay false when the JSON leaves out their key, because the implicit
     * no-argument constructor leaves them at the default.
     */
    @SerializedName ("b2bOnly")
    private boolean b2bOnly;

    @SerializedName ("successorAvailable")
    private boolean successorAvailable;

    @SerializedName ("shadowMaterial")
    private boolean shadowMaterial;

    public PointOfService getPointOfService() {
        return pointOfService;
    }

    public Stock getStock() {
        return stock;
    }

    /**
     * Kept apart from the overall stock figure, so callers can read both store stock and general
     * stock from one record.
     */
    public Stock getStockAtPointOfService() {
        return stockAtPointOfService;
    }

    public boolean isB2bOnly() {
        return b2bOnly;
    }

    public boolean isShadowMaterial() {
        return shadowMaterial;
    }

    public boolean isSuccessorAvailable() {
        return successorAvailable;
    }

    public void setPointOfService(final PointOfService pointOfService) {
        this.pointOfService = pointOfService;
    }

    public void setStock(final Stock stock) {
        this.stock = stock;
    }

    public void setStockAtPointOfService(final Stock stockAtPointOfService) {
        this.stockAtPointOfService = stockAtPointOfService;
    }
}
