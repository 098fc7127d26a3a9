/*
 * Couples a product with the fetch result for its documents. Both are stored unchanged by the
 * constructor and returned by the getters, with no setters to replace them.
 */
package eu.galdarex.bgrouplibrary.data.product;

import eu.galdarex.bgrouplibrary.tools.ProductLoader;

public class ProductDocumentFetchData {
    private final Product product;
    private final ProductLoader.FetchResult<ProductDocuments> documentData;

    public ProductDocumentFetchData(Product product, ProductLoader.FetchResult<ProductDocuments> documentData) {
        this.product = product;
        this.documentData = documentData;
    }

    public ProductLoader.FetchResult<ProductDocuments> getDocumentData() {
        return documentData;
    }

    public Product getProduct() {
        return product;
    }
}
