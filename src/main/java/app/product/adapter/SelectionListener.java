/*
 * Receives the previous MaterialVariantOptionItem and a selection flag whenever a selection
 * changes.
 */
package app.product.adapter;

public interface SelectionListener {
    void onSelectionChanged (MaterialVariantOptionItem previous, boolean selection);
}
