/*
 * Holds one shared ResultHolder, created once when this class initializes.
 */
package config;

public abstract class ConfigHolderB {
    public static final ResultHolder Companion = new ResultHolder();
}
