/*
 * Declares the promotion preference key and a -1 constant for the case where no promotion data is
 * stored.
 */
package eu.galdarex.bgrouplibrary.tools.storage;

public final class PromotionStorageKt {

    public static final String PREF_PROMOTION = "pref.promotion";

    public static final int PROMOTION_NO_STORAGE_DATA = -1;
}
