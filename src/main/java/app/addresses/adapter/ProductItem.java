/*
 * List item that wraps a product with its quantity and two flags. The product's code is passed up
 * as the ListItem value.
 */
package app.addresses.adapter;

import eu.galdarex.bgrouplibrary.data.product.Product;

import app.list.ListItem;

public final class ProductItem extends ListItem {
    public final Product product;
    public final int quantity;
    public final boolean available;
    public final boolean selectable;

    public ProductItem(Product product, int i, boolean z, boolean z2) {
        // A null or empty code becomes the empty string, so the superclass always receives a
        // non-null string.
        super(product.getCode() != null && !product.getCode().isEmpty() ? product.getCode() : "");
        this.product = product;
        this.quantity = i;
        this.available = z;
        this.selectable = z2;
    }

    /**
     * Items of any other ListItem type never match. The product itself is compared with
     * Product.equals.
     */
    @Override // list.ListItem
    public final boolean isSameItem(ListItem listItem) {
        if (listItem instanceof ProductItem) {
            ProductItem productItem = (ProductItem) listItem;
            // Matches only when product, quantity, availability and selectability are all equal.
            if (this.product.equals(productItem.product) && this.quantity == productItem.quantity && this.available == productItem.available && this.selectable == productItem.selectable) {
                return true;
            }
        }
        return false;
    }
}
