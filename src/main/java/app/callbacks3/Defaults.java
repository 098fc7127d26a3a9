/*
 * Exposes one eagerly created shared instance through INSTANCE and holds no state.
 */
package app.callbacks3;

public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
}
