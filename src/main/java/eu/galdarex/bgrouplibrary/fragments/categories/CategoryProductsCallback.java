/*
 * Receives the outcome of a category product-page request for a CategoryProductsFragment and
 * updates that fragment's state. On success it stores the page's pagination, reports the listed
 * products to analytics when there are any, and appends them to the fragment's adapter. On failure
 * it shows a localized snackbar whose reload action is bound to the same hierarchy. Both paths end
 * by removing the progress indicator, hiding the progress container and clearing the fragment's
 * loading flag, which is what lets the fragment send its next request.
 */
package eu.galdarex.bgrouplibrary.fragments.categories;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import app.cart.checkout.TrackingProductMapper;
import util.ListUtils;
import app.common.FragmentErrorReceiver;
import api.ApiResult;
import app.product.adapter.ProductListAdapter;
import app.subscription.ClickDispatcher;
import app.util2.AppUtils;

import eu.galdarex.bgrouplibrary.data.catalog.CategoryHierarchy;
import eu.galdarex.bgrouplibrary.data.search.facetdata.ProductSearchPage;
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

public final class CategoryProductsCallback extends FragmentErrorReceiver {

    public final CategoryProductsFragment productsFragment;
    public final CategoryHierarchy hierarchy;

    public CategoryProductsCallback(CategoryProductsFragment productsFragment, CategoryHierarchy hierarchy) {
        super();
        this.productsFragment = productsFragment;
        this.hierarchy = hierarchy;
    }

    // shows an error with a reload action
    @Override
    public final void onErrorHandled(ApiResult result) {
        // Nothing is touched once the fragment has no activity, since the snackbar and the views
        // it updates need one.
        if (productsFragment.getActivity() == null) return;
        String message = LocalizationManager.localize("category_error_retrieving_categories").toString();
        String reloadLabel = LocalizationManager.localize("common_reload").toString();
        Snackbar snackbar = AppUtils.makeSnackbar(getActivityContext(), message, -2);
        ClickDispatcher clickDispatcher = new ClickDispatcher(10, this, hierarchy);
        if (snackbar != null) snackbar.setAction(reloadLabel, clickDispatcher);
        if (snackbar != null) snackbar.show();
        productsFragment.removeProgressIndicator();
        productsFragment.progressContainer.setVisibility(View.GONE);
        // Clearing the flag undoes the guard set in loadCategoryProducts; without it no further
        // page could be requested after a failure.
        productsFragment.loading = false;
    }

    @Override
    public final Fragment getFragment() {
        return productsFragment;
    }

    // stores pagination, tracks the listed products and appends them to the adapter
    @Override
    public final void onResponseReceived(ApiResult response) {
        if (productsFragment.getActivity() == null) return;
        ProductSearchPage page = (ProductSearchPage) response.body;
        // Pagination is stored before the items are appended; loadNextPage later reads its current
        // page to compute the next one.
        productsFragment.setPagination(page.getPagination());
        if (ListUtils.isNotEmpty(page.getProducts())) {
            FirebaseTracking.viewItemList("VIEW_ITEM_LIST_CATEGORY", "VIEW_ITEM_LIST_CATEGORY",
                    TrackingProductMapper.flattenProducts(page.getProducts()));
        }
        ProductListAdapter adapter = productsFragment.adapter;
        adapter.appendItems(ProductListAdapter.wrapProducts(page.getProducts()));
        productsFragment.removeProgressIndicator();
        productsFragment.loading = false;
        productsFragment.progressContainer.setVisibility(View.GONE);
    }
}
