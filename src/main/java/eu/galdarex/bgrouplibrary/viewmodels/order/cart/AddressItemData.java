/*
 * Immutable holder that pairs a user Address with the StockData worked out for it; the constructor
 * stores both references as given, with no null checks.
 */
package eu.galdarex.bgrouplibrary.viewmodels.order.cart;

import eu.galdarex.bgrouplibrary.data.user.Address;

public final class AddressItemData {
    private final Address address;
    private final StockData stockData;

    public AddressItemData(Address address, StockData stockData) {
        this.address = address;
        this.stockData = stockData;
    }

    public final Address getAddress() {
        return address;
    }

    public final StockData getStockData() {
        return stockData;
    }
}
