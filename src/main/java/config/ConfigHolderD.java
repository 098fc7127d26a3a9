/*
 * Holds one shared ConfigCompanionD, created once when this class initializes.
 */
package config;

public abstract class ConfigHolderD {
    public static final ConfigCompanionD Companion = new ConfigCompanionD();
}
