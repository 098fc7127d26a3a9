/*
 * Mutable filter criteria for product documents: product code, document type, locale, and whether
 * documents without a language are accepted.
 */
package eu.galdarex.bgrouplibrary.tools;

import java.util.Locale;
import java.util.Objects;

public final class DocumentFilter {
    public String productCode;
    public String docTypeName;
    public Locale locale;
    public boolean matchAnyLanguage;

    /**
     * Equality and hash use only productCode, docTypeName and locale, so two filters differing
     * only in matchAnyLanguage are equal and hash alike.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (o != null && DocumentFilter.class == o.getClass()) {
            final DocumentFilter filter = (DocumentFilter) o;
            if (!Objects.equals(productCode, filter.productCode)) return false;
            if (!Objects.equals(docTypeName, filter.docTypeName)) return false;
            return Objects.equals(locale, filter.locale);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = productCode != null ? productCode.hashCode() : 0;
        result = 31 * result + (docTypeName != null ? docTypeName.hashCode() : 0);
        result = 31 * result + (locale != null ? locale.hashCode() : 0);
        return result;
    }
}
