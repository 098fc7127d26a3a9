/*
 * Holds one shared BaseViewHolder, created once when this class initializes.
 */
package config;

public abstract class ConfigHolderN {
    public static final BaseViewHolder Companion = new BaseViewHolder();
}
