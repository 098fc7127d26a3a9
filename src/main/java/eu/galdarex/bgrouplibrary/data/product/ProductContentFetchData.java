/*
 * Pairs a product with the result of fetching its related product references. Both are fixed at
 * construction, stored as given with no null checks, and exposed read-only through the getters.
 */
package eu.galdarex.bgrouplibrary.data.product;

import eu.galdarex.bgrouplibrary.data.product.data.ProductReferenceList;
import eu.galdarex.bgrouplibrary.tools.ProductLoader;

public class ProductContentFetchData {
    private final Product product;
    private final ProductLoader.FetchResult<ProductReferenceList> contentData;

    public ProductContentFetchData(Product product, ProductLoader.FetchResult<ProductReferenceList> contentData) {
        this.product = product;
        this.contentData = contentData;
    }

    public ProductLoader.FetchResult<ProductReferenceList> getContentData() {
        return contentData;
    }

    public Product getProduct() {
        return product;
    }
}
