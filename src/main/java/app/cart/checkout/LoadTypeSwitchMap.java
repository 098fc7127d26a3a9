/*
 * Builds an int array once, at class load, that turns a LoadType position into a switch label.
 */
package app.cart.checkout;

// maps enum ordinals to switch case labels; the ordinals are written as constants
public abstract class LoadTypeSwitchMap {
    public static final int[] $SwitchMap$app$cart$checkout$LoadType;

    static {
        // Indices 0 to 2 are written, so LoadType needs at least three constants. Index 2 yields
        // label 2, index 1 yields 3, and unset indices read 0.
        int[] map = new int[LoadType.values().length];
        try {
            LoadType loadType = LoadType.LOAD_BY_PRODUCT;
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            LoadType loadType = LoadType.LOAD_BY_PRODUCT;
            map[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            LoadType loadType = LoadType.LOAD_BY_PRODUCT;
            map[1] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$cart$checkout$LoadType = map;
    }
}
