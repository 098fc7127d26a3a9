package eu.galdarex.bgrouplibrary.tools;

import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.product.data.enums.ProductType;
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;

import api.ApiResult;

/**
 * Receiver of the leading product response, which tells which parts of the product still have to be loaded.
 * The described parts are added to the loader's pendingParts and then the loading of the parts continues.
 *
 * @see ArticleFilterReceiver
 * @see ProductVariantsReceiver
 */
class ProductReceiver extends ResponseReceiver {

    final ProductLoader loader;

    public ProductReceiver(ProductLoader outerClassInstance) {
        super();
        this.loader = outerClassInstance;
    }

    @Override
    public void onError(ApiResult result) {
        // tell the owner about the error and don't continue
        loader.responseReceiver.onError(result);
        // Nothing is fetched after an error here, because the leading product decides which parts
        // are loaded.
        loader.dataSource.onRequestCompleted(true);
    }

    @Override
    public void onErrorList(ApiResult result) {
        super.onErrorList(result);

        // tell the owner about the error and don't continue
        loader.responseReceiver.onErrorList(result);
        loader.dataSource.onRequestCompleted(true);
    }

    @Override
    public void onResponse(ApiResult result) {
        // A missing result or missing payload is handled like an error and reported to the owner
        // with a null result.
        if (result != null && result.data != null) {
            Product product = (Product) result.data;

            // initial metadata, more data will be attached as it is being downloaded
            ProductLoader.ProductResponse response = new ProductLoader.ProductResponse();
            response.product = product;
            response.productType = ProductType.getProductType(product.getProductType());
            response.code = product.getCode();

            // add pending parts to fetch
            if (response.productType == ProductType.ONE && !loader.pendingParts.contains(ProductLoader.FetchPart.VARIANTS)) {
                loader.pendingParts.add(ProductLoader.FetchPart.VARIANTS);
            }

            // Every type other than ONE gets FILTER. FILTER is required, so its failure fails the
            // whole load.
            if (response.productType != ProductType.ONE) {
                loader.pendingParts.add(ProductLoader.FetchPart.FILTER);
            }

            // discard set content if the product type is not a set
            if (response.productType != ProductType.SET) {
                // CONTENT is kept only for SET products. It is removed even when the builder
                // requested it.
                loader.pendingParts.remove(ProductLoader.FetchPart.CONTENT);
            }

            // continue with downloading parts
            loader.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Posting to the handler starts fetching parts after this callback has
                    // returned, not inside it.
                    loader.fetchNextPart(response);
                }
            });
        } else {
            // tell the owner about the error and don't continue
            loader.responseReceiver.onError(null);
            loader.dataSource.onRequestCompleted(true);
        }
    }

}
