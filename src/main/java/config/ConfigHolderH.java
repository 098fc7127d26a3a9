/*
 * Holds one shared ConfigCompanionH, created once when this class initializes.
 */
package config;

public abstract class ConfigHolderH {
    public static final ConfigCompanionH Companion = new ConfigCompanionH();
}
