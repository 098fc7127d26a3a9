package eu.galdarex.bgrouplibrary.tools;

import eu.galdarex.bgrouplibrary.data.product.Product;

import api.ApiResult;

/**
 * Receiver of a response from loading of the variant options.
 * After the handling of the response, the {@link #afterResponse(boolean)} is called.
 *
 * @see ProductReceiver
 */
class ProductVariantsReceiver extends ProductLoader.PartResponseReceiver<Product> {

    public ProductVariantsReceiver(ProductLoader outerClassInstance, ProductLoader.ProductResponse response, ProductLoader.FetchPart part) {
        super(outerClassInstance, response, part);
    }


    @Override
    public void onResponse(ApiResult result) {
        // merge data into partial response
        response.product.setVariantOptions(((Product) result.data).getVariantOptions());

        // Variants go into the shared product, not response.data, so no VARIANTS result is
        // recorded on success. Errors go through the inherited handlers.
        afterResponse(false);
    }

}
