/*
 * Routes cart and advisor callbacks to the fragment it was built with. setAmount treats that
 * fragment as a ProductHeaderFragment, while the advisor and dialog callbacks treat it as a
 * SearchProductSearchFragment, so one instance only serves the methods that match its fragment.
 * The dialog callbacks toggle the net price setting or swap a category or filter fragment into the
 * search screen and open a drawer side for it.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.util.AppUtils2;

import app.listeners.CartCallback;

import account.NetPriceConfig;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.SearchActivity;
import eu.galdarex.bgrouplibrary.data.search.AdvisorQuestion;

import app.product.adapter.AdvisorListener;

public final class SearchProductSearchListener implements CartCallback, AdvisorListener {

    public final UserAwareFragment fragment;

    public SearchProductSearchListener(UserAwareFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * LiveData.postValue may be called from any thread; observers get the amount later on the main
     * thread.
     */
    @Override
    public void setAmount(long amount) {
        ((ProductHeaderFragment) fragment).mActivity.firstLiveData.postValue(amount);
    }

    @Override
    public void setLastFocused(int position) {
        // do nothing
    }

    @Override
    public void onQuestionSelected(AdvisorQuestion question) {
        SearchProductSearchFragment f = (SearchProductSearchFragment) fragment;
        // Without an attached context no advice intent is built and the selection is dropped.
        if (f.getContext() != null) {
            Intent intent = AppUtils2.createAdviceIntent(
                    f.getContext(), f.query, question);
            f.startActivityWithAnimation(intent);
        }
    }

    @Override
    public void onNextClicked() {
        SearchProductSearchFragment f = (SearchProductSearchFragment) fragment;
        SearchActivity sa = f.getActivity() instanceof SearchActivity ?
                (SearchActivity) f.getActivity() : null;
        if (sa != null) {
            // The activity's category name is cleared before the search reruns with the current
            // query and the fragment's request listener.
            sa.categoryName = null;
        }
        f.searchProducts(f.query, f.requestListener);
    }

    @Override
    public void onPositiveClicked() {
        // The global flag is flipped, stored under "USE_NET_PRICE", and then every row is rebound
        // so prices redraw with the new setting.
        MasterFragment.USE_NET_PRICE = !MasterFragment.USE_NET_PRICE;
        NetPriceConfig.put(
                MasterFragment.USE_NET_PRICE, "USE_NET_PRICE");
        ((SearchProductSearchFragment) fragment).getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onNegativeClicked() {
        // The category fragment gets the current search page as its serialized argument and
        // replaces the start container through the parent fragment manager.
        Fragment f = new ProductSearchCategoryFragment();
        Bundle bundle = new Bundle();
        SearchProductSearchFragment sourceFragment = (SearchProductSearchFragment) fragment;
        bundle.putSerializable("PRODUCT_SEARCH_PAGE",
                sourceFragment.productSearchPage);
        f.setArguments(bundle);
        FragmentManager parentFragmentManager = sourceFragment.getParentFragmentManager();
        FragmentTransaction transaction = parentFragmentManager.beginTransaction();
        transaction.replace(R.id.start_fragment_container, f, null);
        // commit only schedules the transaction, so the drawer below may start opening before the
        // new fragment has a view.
        transaction.commit();
        // Needs an attached activity whose layout contains drawer_layout, the search screen's drawer.
        // The drawer call uses the START side here and the END side in onHelpClicked.
        DrawerLayout drawer = sourceFragment.getActivity().findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
    }

    @Override
    public void onHelpClicked() {
        // Same steps as onNegativeClicked, but the filter fragment goes into the order list item
        // container and the drawer opens from the end side.
        Fragment f = new ProductSearchFilterFragment();
        Bundle bundle = new Bundle();
        SearchProductSearchFragment sourceFragment = (SearchProductSearchFragment) fragment;
        bundle.putSerializable("PRODUCT_SEARCH_PAGE",
                sourceFragment.productSearchPage);
        f.setArguments(bundle);
        FragmentManager parentFragmentManager = sourceFragment.getParentFragmentManager();
        FragmentTransaction transaction = parentFragmentManager.beginTransaction();
        transaction.replace(R.id.order_list_activity_item, f, null);
        transaction.commit();
        DrawerLayout drawer = sourceFragment.getActivity().findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.END);
    }

}
