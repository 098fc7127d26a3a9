package app.cart.checkout;

import eu.galdarex.bgrouplibrary.data.chemical.CmSdsDocumentList;
import eu.galdarex.bgrouplibrary.data.product.SingleDocumentData;

import java.util.List;

/**
 * Looks up a document in a product's safety data sheet lists.
 */
public final class ProductSearchFilters {

    private ProductSearchFilters() {
    }

    /**
     * The TPS document whose title is title, or null when the list holds none.
     */
    public static SingleDocumentData findDocument(CmSdsDocumentList documents, String title) {
        List<SingleDocumentData> tpsDocuments = documents.getCmTpsDocumentList();
        if (tpsDocuments != null) {
            for (SingleDocumentData document : tpsDocuments) {
                if (document.getTitle() != null && document.getTitle().equals(title)) {
                    return document;
                }
            }
        }
        return null;
    }
}
