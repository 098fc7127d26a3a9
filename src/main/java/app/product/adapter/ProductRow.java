/*
 * Marker type with no members, implemented by rows such as ProductItem.
 */
package app.product.adapter;

public interface ProductRow {
}
