/*
 * Extends Stock with the Product it belongs to. The constructor keeps the product and hands status
 * and level, unchanged, to Stock's own setters.
 */
package eu.galdarex.bgrouplibrary.data.order;

import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.product.Stock;

public final class SameDayDeliveryStockData extends Stock {

    private final Product productData;

    public SameDayDeliveryStockData(String stockLevelStatus, Long stockLevel, Product productData) {
        this.productData = productData;
        super.setStockLevelStatus(stockLevelStatus);
        super.setStockLevel(stockLevel);
    }

    public final Product getProductData() {
        return productData;
    }
}
