/*
 * Pairs each invoice kind with a filter key and a localization key, and builds a Kotlin
 * EnumEntries list of the constants once when the enum loads.
 */
package eu.galdarex.bgrouplibrary.data.invoice;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InvoiceType {

    INVOICE("invoiceDocuments", "invoice_filter_invoice_type_invoice_document"),
    CREDIT("creditNotes", "invoice_filter_invoice_type_credit_notes");

    private static final EnumEntries<InvoiceType> entries = EnumEntriesKt.enumEntries(values());
    private final String filterKey;
    private final String localizationKey;

    /**
     * The parameter named key is stored as filterKey, so the first string of each constant is what
     * getFilterKey returns; for CREDIT that is creditNotes.
     */
    InvoiceType(String key, String localizationKey) {
        this.filterKey = key;
        this.localizationKey = localizationKey;
    }

    public final String getFilterKey() {
        return filterKey;
    }

    public final String getLocalizationKey() {
        return localizationKey;
    }

    public static EnumEntries<InvoiceType> getEntries() {
        return entries;
    }
}
