package eu.galdarex.bgrouplibrary.tools;

import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.product.ProductDocuments;
import eu.galdarex.bgrouplibrary.data.product.data.ProductDetailsData;
import eu.galdarex.bgrouplibrary.data.product.data.ProductReferenceList;
import eu.galdarex.bgrouplibrary.data.product.data.enums.ProductType;

import java.util.HashMap;
import java.util.Map;

/**
 * Created by ProductReceiver and filled in by the part receivers. It reaches the owner only when
 * all parts are done and the last one did not fail.
 */
public class ProductLoader$ProductResponse {

    /**
     * A map of potentially loaded product data. Keys are the {@link ProductLoader$FetchPart} values.
     */
    Map<ProductLoader$FetchPart, ProductLoader$FetchResult> data = new HashMap<>();

    /**
     * Product code of the initial product.
     */
    String code;

    /**
     * Initial product data. It may gain additional data later, but its identity is stable.
     */
    Product product;

    /**
     * Initial product type.
     */
    ProductType productType;


    public ProductLoader$FetchResult<ProductReferenceList> getContent() {
        return getData(ProductLoader$FetchPart.CONTENT);
    }

    /**
     * Returns null for a part with no recorded result, for example one whose receiver merges its
     * data into the product.
     */
    public ProductLoader$FetchResult getData(ProductLoader$FetchPart part) {
        return data.get(part);
    }

    public ProductLoader$FetchResult<ProductDetailsData> getDetails() {
        return getData(ProductLoader$FetchPart.DETAILS);
    }

    public ProductLoader$FetchResult<ProductDocuments> getDocuments() {
        return getData(ProductLoader$FetchPart.DOCUMENTS);
    }

    /**
     * Note: Always use this method to get the product, as the initial instance may be updated with values loaded later.
     *
     * @return Product which served as the basis for this response
     */
    public Product getProduct() {
        return product;
    }

    public ProductType getProductType() {
        return productType;
    }

}
