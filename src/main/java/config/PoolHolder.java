/*
 * Holds one shared CompositeHelper, constructed with 10 when this class initializes.
 */
package config;

import app.core.CompositeHelper;

public abstract class PoolHolder {
    public static final CompositeHelper pool = new CompositeHelper(10);
}
