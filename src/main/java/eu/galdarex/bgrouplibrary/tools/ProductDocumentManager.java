/*
 * Keeps two source document lists, documents and allDocuments, and derives a filtered copy of each
 * from the current DocumentFilter. refresh is the only method here that rebuilds the filtered
 * lists: it clears them, refills them through filterDocuments, publishes both and then tells the
 * listener. The getters unwrap the filtered entries into SingleDocumentData or merge their id
 * sets, so they reflect the last refresh.
 */
package eu.galdarex.bgrouplibrary.tools;

import eu.galdarex.bgrouplibrary.data.product.SingleDocumentData;
import eu.galdarex.bgrouplibrary.fragments.ProductDocumentFragment;
import eu.galdarex.bgrouplibrary.repository.LocaleSelection;

import app.consent.MultiComparator;

import params.ConsentSetupParams;
import text.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

public final class ProductDocumentManager {
    public DocumentFilter filter;
    public final ConsentSetupParams documents = new ConsentSetupParams(28);
    public ProductDocumentFragment listener;
    public final ConsentSetupParams filteredDocuments = new ConsentSetupParams(28);
    public final ConsentSetupParams allDocuments = new ConsentSetupParams(28);
    public final ConsentSetupParams filteredAllDocuments = new ConsentSetupParams(28);

    /**
     * Wraps each document in a DocumentEntry tagged with the given product code and appends it in
     * list order; items already in dest are kept.
     */
    public static void addDocuments(
            final ConsentSetupParams dest, final List<SingleDocumentData> fromDocuments, final String productCode) {
        for (final SingleDocumentData doc : fromDocuments) {
            dest.items.add(new DocumentEntry(productCode, doc.getDocTypeName(), doc.getLanguageCode(), doc.getCountryCode(), doc));
        }
    }

    /**
     * Returns an empty string unless language, country and UI locale are all present; names are
     * rendered in the UI locale, e.g. UI en-US and document de/AT give "German (Austria)".
     */
    public static String formatLocaleName(final LocaleSelection fromLocale, final String docLang, final String docCountry) {
        String result = "";
        if (docLang != null && docCountry != null && fromLocale != null) {
            final Locale uiLocale = new Locale(fromLocale.language.getId(), fromLocale.country.getId());
            final Locale docLocale = new Locale(docLang, docCountry);
            result = docLocale.getDisplayLanguage(uiLocale) + " (" + docLocale.getDisplayCountry(uiLocale) + ")";
        }
        return result;
    }

    public final void refresh() {
        ConsentSetupParams.clear(this.filteredAllDocuments);
        ConsentSetupParams.clear(this.filteredDocuments);

        // allDocuments are filtered with overrideProductCode true, so the filter's product code
        // narrows only documents.
        filteredAllDocuments.items.addAll(
                filterDocuments((ArrayList<DocumentEntry>) allDocuments.items, filter, true));
        filteredDocuments.items.addAll(
                filterDocuments((ArrayList<DocumentEntry>) documents.items, filter, false));
        ConsentSetupParams.publish(filteredAllDocuments);
        ConsentSetupParams.publish(filteredDocuments);
        // The listener runs after both lists are published, so it sees both rebuilt lists.
        if (listener != null) {
            listener.onDocumentsChanged();
        }
    }

    public final ArrayList getFilteredDocumentList() {
        final ArrayList<SingleDocumentData> result = new ArrayList<>(filteredDocuments.items.size());
        for (final DocumentEntry entry : (ArrayList<DocumentEntry>) filteredDocuments.items) {
            result.add(entry.document);
        }
        return result;
    }

    public final HashSet getDocumentIds() {
        final HashSet<String> result = new HashSet<>();
        // Merges the ids of both filtered lists into a new set; an id present in both appears
        // once.
        result.addAll((HashSet) filteredAllDocuments.ids);
        result.addAll((HashSet) filteredDocuments.ids);
        return result;
    }

    public final ArrayList getFilteredAllDocumentList() {
        final ArrayList<SingleDocumentData> result = new ArrayList<>(filteredAllDocuments.items.size());
        for (final DocumentEntry entry : (ArrayList<DocumentEntry>) filteredAllDocuments.items) {
            result.add(entry.document);
        }
        return result;
    }

    /**
     * Keeps entries that pass the product code, document type and locale checks in that order; a
     * null criterion skips its check, and a null filter keeps every entry.
     */
    public static List filterDocuments(
            final ArrayList<DocumentEntry> list, final DocumentFilter filter, final boolean overrideProductCode) {
        final ArrayList<DocumentEntry> result = new ArrayList<>();

        if (filter == null) {
            result.addAll(list);
        } else {
            for (final DocumentEntry entry : list) {
                boolean filterList = true;
                if (filter.productCode != null && !overrideProductCode) {
                    if (!filter.productCode.equals(entry.productCode)) {
                        filterList = false;
                    }
                }

                if (filterList && filter.docTypeName != null) {
                    if (!filter.docTypeName.equals(entry.docTypeName)) {
                        filterList = false;
                    }
                }

                if (filterList) {
                    // Filter key with missing parts empty: Locale("de", "AT") gives "de-at" and
                    // Locale("de") gives "de-"; it is built like DocumentEntry.localeKey so the
                    // two compare directly.
                    String lang = filter.locale != null && StringUtils.isNotEmpty(filter.locale.getLanguage()) ? filter.locale.getLanguage() : "";
                    String country = "";
                    if (filter.locale != null && StringUtils.isNotEmpty(filter.locale.getCountry())) {
                        country = filter.locale.getCountry();
                    }
                    String localeKey = (lang + "-" + country).toLowerCase();
                    // An entry without a document counts as having no language.
                    String docLanguageCode = entry.document != null? entry.document.getLanguageCode() : null;

                    // Documents without a language only match when the filter accepts any language
                    if(docLanguageCode != null && !strings.StringUtils.isBlank(docLanguageCode) && filter.locale != null && entry.localeKey != null) {
                        // Reached only for a non-blank document language and a set filter locale.
                        // A document without a language is decided by matchAnyLanguage below.
                        filterList = localeKey.equals(entry.localeKey) || (filter.matchAnyLanguage && "-".equals(entry.localeKey));
                    } else if (filter.locale != null && (docLanguageCode == null || strings.StringUtils.isBlank(docLanguageCode))) {
                        filterList = filter.matchAnyLanguage;
                    }
                }

                // Example: filter de-AT without matchAnyLanguage keeps a "de-at" entry, drops
                // "de-de", and drops an entry with no language; with a null filter locale the
                // locale check is skipped.
                if (filterList) {
                    result.add(entry);
                }
            }
        }

        // Either branch hands back a new list; non-empty results are ordered by
        // MultiComparator(4).
        if (result.isEmpty()) {
            return CollectionsKt.toList(result);
        } else {
            final List<DocumentEntry> sortedDocs = CollectionsKt.toList(result);
            return CollectionsKt.sortedWith(sortedDocs, new MultiComparator(4));
        }
    }
}
