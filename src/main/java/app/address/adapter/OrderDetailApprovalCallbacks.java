/*
 * Forwards cart-entry and action events from an order approval screen to its activity. Loading and
 * error events show or hide a progress fragment by tag. Quantity, comment, removal and variant
 * edits go through the activity's accountManager, and the quantity and variant results are
 * observed by the activity's onAddressChanged observer. A cost center edit adds a
 * CartCostCenterFragment over the screen. Pause, successor and focus events have empty bodies.
 */
package app.address.adapter;

import app.cart.banner.CartEntryListener;
import app.cart.banner.SuccessorProvider;
import app.listeners.ActionListener;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailApprovalActivity;
import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.data.order.OrderEntryList;
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartCostCenterFragment;
import eu.galdarex.bgrouplibrary.tools.CartOperations;
import eu.galdarex.bgrouplibrary.tools.StoredCartOperations;

import java.util.Collections;
import java.util.List;

public final class OrderDetailApprovalCallbacks implements CartEntryListener, ActionListener {

    public final OrderDetailApprovalActivity activity;

    public OrderDetailApprovalCallbacks(OrderDetailApprovalActivity orderDetailApprovalActivity) {
        this.activity = orderDetailApprovalActivity;
    }

    @Override
    public final void onDismiss() {
        // Ends progress through the activity's dismissProgress, whereas onError removes the
        // progress fragment by its tag.
        this.activity.dismissProgress();
    }

    @Override
    public final void onLoading() {
        // Shows the progress indicator layout inside root_layout under the tag
        // "OrderDetailApprovalActivity"; onError hides it by the same string, so the two tags must
        // stay equal.
        this.activity.showProgressFragment(R.id.root_layout, R.layout.progress_indicator, "OrderDetailApprovalActivity");
    }

    @Override
    public final void onCostCenterEditClicked(OrderEntry orderEntry) {
        OrderDetailApprovalActivity orderDetailApprovalActivity = this.activity;
        // The account manager is typed as StoredCartOperations here because it is handed to the
        // new fragment as its controller.
        StoredCartOperations storedCartOperations = orderDetailApprovalActivity.accountManager;
        // The list built from the single entry is wrapped into an OrderEntryList for the fragment
        // arguments below.
        List list = com.hybris.mobile.lib.http.utils.a_2.C(orderEntry);
        // Only open the cost center editor when it is not already shown
        if (orderDetailApprovalActivity.getSupportFragmentManager().findFragmentByTag("CartCostCenterFragment") == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ORDER_ENTRIES", new OrderEntryList().setOrderEntries(list));
            // The activity's ksm value goes to the fragment under the "KSM" key, next to the
            // entries under "ORDER_ENTRIES".
            bundle.putSerializable("KSM", orderDetailApprovalActivity.ksm);
            CartCostCenterFragment cartCostCenterFragment = new CartCostCenterFragment();
            cartCostCenterFragment.setController(storedCartOperations);
            cartCostCenterFragment.setArguments(bundle);
            FragmentTransaction transaction = orderDetailApprovalActivity.getSupportFragmentManager().beginTransaction();
            // The fragment is added on top of R.id.container, not replaced, under the same tag the
            // guard above looks up.
            transaction.add(R.id.container, cartCostCenterFragment, "CartCostCenterFragment");
            transaction.commit();
        }
    }

    @Override
    public final void onEntryAmountChanged(OrderEntry orderEntry, long j) {
        OrderDetailApprovalActivity orderDetailApprovalActivity = this.activity;
        CartOperations cartOperations = orderDetailApprovalActivity.accountManager;
        // Each entry handler returns silently when the activity has no account manager.
        if (cartOperations != null) {
            // The LiveData is observed with the activity as lifecycle owner, so onAddressChanged
            // receives the result only while the activity is started.
            cartOperations.updateEntryQuantity(orderEntry, j).observe(orderDetailApprovalActivity, orderDetailApprovalActivity.onAddressChanged);
        }
    }

    @Override
    public final void onEntryCommentChanged(OrderEntry orderEntry, String str) {
        CartOperations cartOperations = this.activity.accountManager;
        if (cartOperations != null) {
            // Fresh LiveData that nothing in this class observes; it only gives submitOrderEntries
            // somewhere to post its result.
            MutableLiveData liveData = new MutableLiveData();
            // The comment is set on the entry's query object, not on the passed entry, and that
            // object alone is submitted as a one-element list.
            OrderEntry queryObject = orderEntry.getQueryObject();
            queryObject.setComment(str);
            cartOperations.submitOrderEntries(Collections.singletonList(queryObject), liveData);
        }
    }

    @Override
    public final void onEntryRemoved(OrderEntry orderEntry) {
        CartOperations cartOperations = this.activity.accountManager;
        if (cartOperations != null) {
            cartOperations.removeEntry(orderEntry);
        }
    }

    @Override
    public final void onEntryVariantChanged(OrderEntry orderEntry, MaterialVariantOption materialVariantOption) {
        OrderDetailApprovalActivity orderDetailApprovalActivity = this.activity;
        CartOperations cartOperations = orderDetailApprovalActivity.accountManager;
        if (cartOperations != null) {
            // Same observation pattern as quantity changes, so the result of a variant replacement
            // also reaches onAddressChanged.
            cartOperations.replaceEntryVariant(orderEntry, materialVariantOption).observe(orderDetailApprovalActivity, orderDetailApprovalActivity.onAddressChanged);
        }
    }

    /**
     * Pause, successor click, successor replacement and last-focus events have empty bodies in
     * this listener.
     */
    @Override
    public final void onPauseButtonClicked(OrderEntry orderEntry) {
    }

    @Override
    public final void onSuccessorClicked(Product product) {
    }

    @Override
    public final void replaceSuccessor(Product product, OrderEntry orderEntry, SuccessorProvider successorProvider) {
    }

    @Override
    public final void setLastFocused(int i) {
    }

    @Override
    public final void onError() {
        // Removes the progress fragment by the tag that onLoading used to show it.
        this.activity.hideProgressFragment("OrderDetailApprovalActivity");
    }
}
