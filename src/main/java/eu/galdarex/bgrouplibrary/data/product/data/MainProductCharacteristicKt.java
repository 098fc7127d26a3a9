/*
 * Holds constants for main product characteristics: a maximum value and the active key.
 */
package eu.galdarex.bgrouplibrary.data.product.data;

public final class MainProductCharacteristicKt {
    public static final int MAX_CHARACTERISTIC_VALUE = 5;
    public static final String ACTIVE_VALUE_KEY = "active";
}
