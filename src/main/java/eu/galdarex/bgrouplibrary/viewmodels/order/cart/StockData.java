/*
 * Immutable stock summary: an in-stock flag, an available count, a total count and the per-product
 * SameDayDeliveryStockData list. The constructor checks nothing, so the counts need not agree with
 * the list or the flag.
 */
package eu.galdarex.bgrouplibrary.viewmodels.order.cart;

import eu.galdarex.bgrouplibrary.data.order.SameDayDeliveryStockData;

import java.util.List;

public final class StockData {
    private final boolean inStock;
    private final int availableArticles;
    private final int sumArticles;
    private final List<SameDayDeliveryStockData> products;

    public StockData(boolean inStock, int availableArticles, int sumArticles, List<SameDayDeliveryStockData> products) {
        this.inStock = inStock;
        this.availableArticles = availableArticles;
        this.sumArticles = sumArticles;
        // The caller's list reference is kept, not copied, so later changes to that list show
        // through getProducts.
        this.products = products;
    }

    public final int getAvailableArticles() {
        return availableArticles;
    }

    public final boolean getInStock() {
        return inStock;
    }

    public final List<SameDayDeliveryStockData> getProducts() {
        return products;
    }

    public final int getSumArticles() {
        return sumArticles;
    }
}
