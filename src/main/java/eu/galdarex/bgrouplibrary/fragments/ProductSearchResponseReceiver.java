/*
 * Passes a product search response to the search fragment. It clears the fragment's loading flag,
 * then hands over the search page, the query this receiver was built with and the fragment's
 * current category-search state.
 */
package eu.galdarex.bgrouplibrary.fragments;

import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;
import eu.galdarex.bgrouplibrary.data.search.facetdata.ProductSearchPage;

import api.ApiResult;

public class ProductSearchResponseReceiver extends ResponseReceiver {

    public final SearchProductSearchFragment fragment;
    public final String searchQuery;

    public ProductSearchResponseReceiver(SearchProductSearchFragment fragment, String searchQuery) {
        this.fragment = fragment;
        this.searchQuery = searchQuery;
    }

    @Override
    public void onResponse(ApiResult cachedData) {
        // The flag is cleared before the results are handled.
        fragment.loading = false;
        // The body is cast without a check to ProductSearchPage.
        fragment.onProductSearchFacetResults((ProductSearchPage) cachedData.body, searchQuery, fragment.isCategorySearch());

    }

    @Override
    public void onError(ApiResult errorContent) {
    }

}
