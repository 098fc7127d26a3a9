/*
 * Immutable pair of a product and a quantity. Neither field is checked, so null or negative values
 * pass through unchanged.
 */
package app.product.adapter;

import eu.galdarex.bgrouplibrary.data.product.Product;

public final class CartEntry {
    public final Product product;
    public final int quantity;

    public CartEntry(Product product, int quantity) {
        this.product = product;
        this.quantity = quantity;
    }
}
