/*
 * Declares what a product-search results screen provides. It can build and run a search request,
 * hide the last result page, and take a ProductSearchPage along with a boolean flag.
 */
package app.ui4;

import app.common.BaseResponseReceiver;
import eu.galdarex.bgrouplibrary.data.search.facetdata.ProductSearchPage;
import app.request.PasswordRequestListener;

public interface SearchResultsView {
    String createAndExecuteProductSearchRequest(String str, String str2, BaseResponseReceiver baseResponseReceiver, PasswordRequestListener passwordRequestListener, int i, int i2);

    void hideLastResultPage();

    void onProductSearchResults(ProductSearchPage productSearchPage, boolean z);
}
