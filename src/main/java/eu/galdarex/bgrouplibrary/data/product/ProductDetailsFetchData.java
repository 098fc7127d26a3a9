/*
 * Bundles a product with the fetch result for its detail data. The final fields are set once in
 * the constructor and only read afterward, with no null checks on either argument.
 */
package eu.galdarex.bgrouplibrary.data.product;

import eu.galdarex.bgrouplibrary.data.product.data.ProductDetailsData;
import eu.galdarex.bgrouplibrary.tools.ProductLoader;

public class ProductDetailsFetchData {
    private final Product product;
    private final ProductLoader.FetchResult<ProductDetailsData> detailsData;

    public ProductDetailsFetchData(Product product, ProductLoader.FetchResult<ProductDetailsData> detailsData) {
        this.product = product;
        this.detailsData = detailsData;
    }

    public ProductLoader.FetchResult<ProductDetailsData> getDetailsData() {
        return detailsData;
    }

    public Product getProduct() {
        return product;
    }
}
