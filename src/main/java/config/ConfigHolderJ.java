/*
 * Holds one shared AppInfoViewHolder, created once when this class initializes.
 */
package config;

public abstract class ConfigHolderJ {
    public static final AppInfoViewHolder Companion = new AppInfoViewHolder();
}
