package eu.galdarex.bgrouplibrary.tools;

import eu.galdarex.bgrouplibrary.data.product.ArticleFilter;

import api.ApiResult;

/**
 * Receiver of a response from loading of the filter by category options.
 * After the handling of the response, the {@link #afterResponse(boolean)} is called.
 *
 * @see ProductReceiver
 */
class ArticleFilterReceiver extends ProductLoader.PartResponseReceiver<ArticleFilter> {


    public ArticleFilterReceiver(ProductLoader outerClassInstance, ProductLoader.ProductResponse response, ProductLoader.FetchPart part) {
        super(outerClassInstance, response, part);
    }

    @Override
    public void onResponse(ApiResult result) {
        // merge data into partial response
        response.product.setArticleFilter((ArticleFilter) result.data);

        // The filter is stored on the shared product, not in response.data. Failures go through
        // the inherited handlers, where FILTER counts as required.
        afterResponse(false);
    }

}
