/*
 * Holds one shared ListItem, created once when this class initializes.
 */
package config;

public abstract class ConfigHolderF {
    public static final ListItem Companion = new ListItem();
}
