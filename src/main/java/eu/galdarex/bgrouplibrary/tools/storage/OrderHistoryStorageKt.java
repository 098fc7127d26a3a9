/*
 * Declares preference key strings for an order history filter and two date picker values; nothing
 * here reads or writes them.
 */
package eu.galdarex.bgrouplibrary.tools.storage;

/**
 * cache data keys
 */
public final class OrderHistoryStorageKt {

    public static final String PREF_SPECIFIC_FILTER = "pref.specific.filter";

    public static final String PREF_DATEPICKER_FIRST = "pref.datepicker.first";

    public static final String PREF_DATEPICKER_SECOND = "pref.datepicker.second";
}
