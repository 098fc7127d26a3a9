/*
 * Holds the string keys that tell a chemical datasheet apart from a general chemical document.
 */
package eu.galdarex.bgrouplibrary.data.db.chemical;

/**
 * Chemical document type keys
 */
public final class ChemicalDocumentKt {

    public static final String CHEMICAL_DOCUMENT_TYPE_DATASHEET = "datasheet";

    public static final String CHEMICAL_DOCUMENT_TYPE_DOCUMENT = "document";
}
