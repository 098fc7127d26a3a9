/*
 * Pairs a document with its product code, document type and a lower-case "language-country" key
 * that ProductDocumentManager's filter compares against.
 */
package eu.galdarex.bgrouplibrary.tools;

import eu.galdarex.bgrouplibrary.data.product.SingleDocumentData;

public final class DocumentEntry {
    public final SingleDocumentData document;
    public final String docTypeName;
    public final String localeKey;
    public final String productCode;

    public DocumentEntry(
            final String productCode, final String docTypeName, final String languageCode, final String countryCode,
            final SingleDocumentData document) {

        this.productCode = productCode;
        this.docTypeName = docTypeName;
        // Null parts become empty: ("DE", "AT") gives "de-at", ("en", null) gives "en-", and
        // (null, null) gives "-".
        this.localeKey =
                ((languageCode == null ? "" : languageCode.toLowerCase())
                        + "-"
                        + (countryCode == null ? "" : countryCode.toLowerCase()))
                        .toLowerCase();
        this.document = document;
    }
}
