/*
 * Row model that wraps a single product, for lists of ProductRow entries.
 */
package app.product.adapter;

import eu.galdarex.bgrouplibrary.data.product.Product;

public final class ProductItem implements ProductRow {
    public final Product product;

    public ProductItem(Product product) {
        this.product = product;
    }
}
