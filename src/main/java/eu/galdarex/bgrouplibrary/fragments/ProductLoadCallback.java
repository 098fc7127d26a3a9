/*
 * Receives product API responses for two fragments, chosen by kind: 0 serves ProductHeaderFragment
 * with article details, and any other value serves SearchProductSearchFragment with search result
 * pages. Every method casts the stored fragment by kind, so the fragment passed in must match it
 * or a ClassCastException follows.
 */
package eu.galdarex.bgrouplibrary.fragments;

import androidx.fragment.app.Fragment;

import api.ApiResult;

import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity;
import eu.galdarex.bgrouplibrary.data.product.data.ArticleRowFlyoutData;
import eu.galdarex.bgrouplibrary.data.search.facetdata.ProductSearchPage;

import app.common.FragmentErrorReceiver;

public final class ProductLoadCallback extends FragmentErrorReceiver {

    public final UserAwareFragment fragment;
    /**
     * 0 selects the product header; every other value selects the product search.
     */
    public final int kind;

    public ProductLoadCallback(UserAwareFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onResponseReceived(ApiResult v) {
        switch (kind) {
            case 0: {
                ArticleRowFlyoutData data = (ArticleRowFlyoutData) v.data;
                ProductHeaderFragment f = (ProductHeaderFragment) this.fragment;
                f.onArticleDetails(data);
                break;
            }
            default: {
                ProductSearchPage data = (ProductSearchPage) v.data;
                SearchProductSearchFragment f = (SearchProductSearchFragment) this.fragment;
                f.onProductSearchResults(data, f.isCategorySearch());
                // Clearing the flag after the results are handed over lets
                // ContinuousLoadingScrollListener request the following page.
                f.loading = false;
                break;
            }
        }
    }

    @Override
    public void onErrorHandled(ApiResult data) {
        switch (kind) {
            case 0: {
                ((ProductHeaderFragment) fragment).onArticleDetailsError(data);
                break;
            }
            default: {
                // Search errors get no extra handling beyond the base receiver.
                break;
            }
        }
    }

    @Override
    public void onServerError() {
        switch (kind) {
            case 0: {
                ProductDetailsActivity activity = ((ProductHeaderFragment) fragment).mActivity;
                // Server errors are shown unless the header's activity asks to suppress them; a
                // missing activity counts as not suppressing.
                if (activity == null || !activity.suppressServerErrors) {
                    super.onServerError();
                }
                break;
            }
            default: {
                super.onServerError();
                break;
            }
        }
    }

    @Override
    public Fragment getFragment() {
        switch (kind) {
            case 0: {
                return (ProductHeaderFragment) fragment;
            }
            default: {
                return (SearchProductSearchFragment) fragment;
            }
        }
    }
}
