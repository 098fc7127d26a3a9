/*
 * Carries a product's stock information: a numeric level, a status string and a description.
 */
package eu.galdarex.bgrouplibrary.data.product;

import java.io.Serializable;

public class Stock implements Serializable {

    private String stockDescription;
    /**
     * Boxed Long, so an unknown level can stay null instead of reading as 0.
     */
    private Long stockLevel;
    private String stockLevelStatus;

    public Stock() {
    }

    /**
     * Sets only the level; description and status stay null.
     */
    public Stock(Long stockLevel) {
        this.stockLevel = stockLevel;
    }

    public String getStockDescription() {
        return stockDescription;
    }

    public Long getStockLevel() {
        return stockLevel;
    }

    public String getStockLevelStatus() {
        return stockLevelStatus;
    }

    public void setStockDescription(String stockDescription) {
        this.stockDescription = stockDescription;
    }

    public void setStockLevel(Long stockLevel) {
        this.stockLevel = stockLevel;
    }

    public void setStockLevelStatus(String stockLevelStatus) {
        this.stockLevelStatus = stockLevelStatus;
    }
}
