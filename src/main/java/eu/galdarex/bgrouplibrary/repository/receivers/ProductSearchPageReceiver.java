/*
 * Turns a ResponseReceiver's callbacks into the value of one MutableLiveData, so each answer
 * replaces the value held before it.
 */
package eu.galdarex.bgrouplibrary.repository.receivers;

import androidx.lifecycle.MutableLiveData;

import api.ApiResult;
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;
import eu.galdarex.bgrouplibrary.data.search.facetdata.ProductSearchPage;

/**
 * Posts the search page that a request returns, or null when it fails.
 */
public final class ProductSearchPageReceiver extends ResponseReceiver {
    private final MutableLiveData<ProductSearchPage> page;

    public ProductSearchPageReceiver(MutableLiveData<ProductSearchPage> page) {
        this.page = page;
    }

    @Override
    public void onResponse(ApiResult result) {
        // A null result also posts null. LiveData.setValue must be called on the main thread.
        page.setValue(result != null ? (ProductSearchPage) result.data : null);
    }

    @Override
    public void onError(ApiResult result) {
        page.setValue(null);
    }
}
