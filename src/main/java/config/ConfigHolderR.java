/*
 * Holds one shared BookmarkItem, created once when this class initializes.
 */
package config;

public abstract class ConfigHolderR {
    public static final BookmarkItem Companion = new BookmarkItem();
}
