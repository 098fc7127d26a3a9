/*
 * Two price display flags: whether the tax toggle is shown, and whether net prices are used.
 */
package app.product.adapter;

public interface PriceDisplaySettings {
    boolean isTaxToggleVisible();
    boolean isUseNetPrice();
}
