/*
 * Pairs a minimum and a maximum Price. Nothing ties the two together, so either can be null or set
 * on its own.
 */
package eu.galdarex.bgrouplibrary.data.product;

import java.io.Serializable;

public class PriceRange implements Serializable {
    private Price maxPrice;
    private Price minPrice;

    public Price getMaxPrice() {
        return maxPrice;
    }

    public Price getMinPrice() {
        return minPrice;
    }

    public void setMaxPrice(final Price maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(final Price minPrice) {
        this.minPrice = minPrice;
    }
}
