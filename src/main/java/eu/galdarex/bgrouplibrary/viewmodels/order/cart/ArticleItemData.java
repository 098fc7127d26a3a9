/*
 * Immutable holder that pairs a Cart with a SameDayDeliveryStockData value; the constructor stores
 * both references as passed, nulls included, and the getters return them unchanged.
 */
package eu.galdarex.bgrouplibrary.viewmodels.order.cart;

import eu.galdarex.bgrouplibrary.data.order.Cart;
import eu.galdarex.bgrouplibrary.data.order.SameDayDeliveryStockData;

public final class ArticleItemData {
    private final SameDayDeliveryStockData sameDayDeliveryStockData;
    private final Cart cart;

    public ArticleItemData(SameDayDeliveryStockData sameDayDeliveryStockData, Cart cart) {
        this.sameDayDeliveryStockData = sameDayDeliveryStockData;
        this.cart = cart;
    }

    public final Cart getCart() {
        return cart;
    }

    public final SameDayDeliveryStockData getSameDayDeliveryStockData() {
        return sameDayDeliveryStockData;
    }
}
