/*
 * Receives API responses in one of two modes, and the meaning of owner, data and target depends on
 * the mode. In mode 0, owner is a SearchActivity, data is the query string and target is the
 * results fragment. The handler records the query in search history, then shows the fragment with
 * the ProductSearchPage result. In any other mode, owner is a CartViewHolder, data is a list of
 * vouchers already held and target is a SummaryData. The handler merges the received VoucherList
 * into the voucher view and may open the cart overview. Errors get no handling in any mode.
 */
package app.ui4;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.common.BaseResponseReceiver;
import app.dispatch.MultiHandler;
import app.listeners.SearchCallback;
import app.cart.bindings.CartCallbacks;
import account.NetPriceConfig;
import api.ApiResult;
import androidx.fragment.app.FragmentTransaction;
import util.ListUtils;
import text.StringUtils;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.activities.SearchActivity;
import eu.galdarex.bgrouplibrary.data.order.SummaryData;
import eu.galdarex.bgrouplibrary.data.search.facetdata.ProductSearchPage;
import eu.galdarex.bgrouplibrary.data.voucher.Voucher;
import eu.galdarex.bgrouplibrary.data.voucher.VoucherList;
import eu.galdarex.bgrouplibrary.fragments.VoucherFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment;
import eu.galdarex.bgrouplibrary.tools.CartViewHolder;
import eu.galdarex.bgrouplibrary.views.VoucherListView;
import eu.galdarex.bgrouplibrary.views.VoucherView;

public final class ResultHandler extends BaseResponseReceiver {
    public final int mode;
    public final Object owner;
    public final Object data;
    public final Object target;

    public ResultHandler(Object owner, Object data, Object target, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.data = data;
        this.target = target;
    }

    private final void ignoreSearchResult(ApiResult apiResult) {
    }

    private final void ignoreVoucherResult(ApiResult apiResult) {
    }

    @Override // app.common.BaseResponseReceiver
    public final void onErrorHandled(ApiResult apiResult) {
        int mode = this.mode;
    }

    @Override // app.common.BaseResponseReceiver
    public final void onResponseReceived(ApiResult apiResult) {
        VoucherListView voucherListView;
        switch (this.mode) {
            case 0:
                // The result goes into a bundle. That bundle is used only when the fragment is not
                // yet added, as the fragment's arguments.
                Bundle bundle = new Bundle();
                bundle.putSerializable("PRODUCT_SEARCH_PAGE", (Serializable) apiResult.body);
                SearchActivity searchActivity = (SearchActivity) this.owner;
                Context c = searchActivity.getApplicationContext();
                long currentTimeMillis = new Date().getTime();
                SharedPreferences prefs = NetPriceConfig.getPrefs();
                // Stores the query as a key with the current time in milliseconds, so each query
                // keeps one entry holding its latest search time. apply() writes the change in the
                // background.
                SharedPreferences sharedPreferences = c.getSharedPreferences("SEARCH_HISTORY_ITEMS", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                String str2 = (String) this.data;
                if (sharedPreferences.contains(str2)) {
                    edit.remove(str2);
                }
                edit.putLong(str2, currentTimeMillis).apply();
                Fragment currentFragment = searchActivity.getCurrentFragment();
                Fragment targetFragment = (Fragment) this.target;
                // There are three cases. If the target is not the current fragment, it is swapped
                // in by a transaction. If it is current but hidden, it is shown and given the
                // results. If it is current and visible, it only gets the results.
                if (currentFragment != targetFragment) {
                    FragmentManager sfm = searchActivity.getSupportFragmentManager();
                    FragmentTransaction backStackRecord = sfm.beginTransaction();
                    // A fragment that is not yet added gets the results through its arguments. An
                    // added one gets them through onProductSearchResults, with the flag true when
                    // the activity's categoryId is not blank.
                    if (!targetFragment.isAdded()) {
                        targetFragment.setArguments(bundle);
                        backStackRecord.add(R.id.container, targetFragment, "SearchProductSearchFragment");
                    } else {
                        ((SearchResultsView) targetFragment).onProductSearchResults((ProductSearchPage) apiResult.body, StringUtils.isNotBlank(searchActivity.categoryId));
                    }
                    if (currentFragment != null) {
                        backStackRecord.hide(currentFragment);
                    }
                    backStackRecord.show(targetFragment);
                    if (currentFragment != null) {
                        // The back-stack entry is named after the current fragment's simple class
                        // name, so Back undoes this transaction. With no current fragment, nothing
                        // is hidden and nothing goes on the back stack.
                        backStackRecord.addToBackStack(currentFragment.getClass().getSimpleName());
                    }
                    // commitAllowingStateLoss commits even after the activity has saved its state,
                    // and in that case the change can be lost on restore.
                    backStackRecord.commitAllowingStateLoss();
                } else if (targetFragment.isHidden()) {
                    FragmentManager sfm2 = searchActivity.getSupportFragmentManager();
                    sfm2.getClass();
                    FragmentTransaction backStackRecord2 = sfm2.beginTransaction();
                    backStackRecord2.show(targetFragment);
                    backStackRecord2.commitAllowingStateLoss();
                    ((SearchResultsView) targetFragment).onProductSearchResults((ProductSearchPage) apiResult.body, StringUtils.isNotBlank(searchActivity.categoryId));
                } else {
                    ((SearchResultsView) targetFragment).onProductSearchResults((ProductSearchPage) apiResult.body, StringUtils.isNotBlank(searchActivity.categoryId));
                }
                // Set in all three cases, so the activity's tag names the results fragment
                // afterwards.
                searchActivity.currentFragmentTag = "SearchProductSearchFragment";
                searchActivity.findViewById(searchActivity.searchViewId).clearFocus();
                return;
            default:
                List vouchers = ((VoucherList) apiResult.body).getVouchers();
                List<Voucher> list = (List) this.data;
                // The held list comes first, and each received voucher is added only if equals
                // finds no match. For example, held [A, B] and received [B, C] give [A, B, C].
                // With an empty held list, the received list is used as it is.
                if (!ListUtils.isEmpty(list)) {
                    ArrayList searchPageSize = new ArrayList(list);
                    for (Voucher voucher : (List<Voucher>) vouchers) {
                        if (!searchPageSize.contains(voucher)) {
                            searchPageSize.add(voucher);
                        }
                    }
                    vouchers = searchPageSize;
                }
                CartViewHolder cartViewHolder = (CartViewHolder) this.owner;
                MultiHandler multiHandler = (MultiHandler) cartViewHolder.handler;
                // The view is updated only when the holder has a handler and its delegate's
                // voucher list exists; otherwise the merged list is dropped.
                if (multiHandler != null && (voucherListView = ((VoucherView) multiHandler.delegate).voucherList) != null) {
                    voucherListView.setVouchers(vouchers);
                    VoucherView voucherView = (VoucherView) multiHandler.delegate;
                    voucherView.titleProgress.showContent();
                    // The title progress is hidden (GONE) when the merged list is empty and shown
                    // otherwise.
                    voucherView.titleProgress.setVisibility(ListUtils.isEmpty(vouchers) ? View.GONE : View.VISIBLE);
                    SearchCallback searchCallback = voucherView.listener;
                    // The cart overview opens with the SummaryData target only when the voucher
                    // view has a listener.
                    if (searchCallback != null) {
                        CartFragment.openCartOverview(((CartCallbacks) searchCallback).fragment, (SummaryData) this.target);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override // app.common.BaseResponseReceiver
    public final Context getActivityContext() {
        // Mode 0 returns the search activity's application context. Otherwise the holder's
        // fragment context is used first, then its activity's application context, and null when
        // the holder has neither.
        switch (this.mode) {
            case 0:
                return ((SearchActivity) this.owner).getApplicationContext();
            default:
                CartViewHolder cartViewHolder = (CartViewHolder) this.owner;
                VoucherFragment voucherFragment = (VoucherFragment) cartViewHolder.fragment;
                if (voucherFragment != null) {
                    return voucherFragment.getContext();
                }
                BaseActivity baseActivity = (BaseActivity) cartViewHolder.activity;
                return baseActivity != null ? baseActivity.getApplicationContext() : null;
        }
    }
}
