/*
 * Shows the current cart's summary in a CartOverviewView and redraws it when a cart
 * synchronization reports back. Each redraw reloads the cart from CartManager and binds its
 * summary data. Outside a SummaryFragment the summary is always bound collapsed. Inside one, the
 * view moves between loading, updated and timed-out states. synchronizationFinished writes a
 * completed result's summary into the saved cart before redrawing, and onDetach unregisters the
 * fragment from the master given through setCartSynchronizationMaster. onCreate must run before
 * any updateUI call, because it creates the CartManager.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.util.AppUtils2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.core2.SynchronizationListener;
import app.core2.CheckoutListener;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity;
import eu.galdarex.bgrouplibrary.data.cart.CartManager;
import eu.galdarex.bgrouplibrary.data.order.Cart;
import eu.galdarex.bgrouplibrary.data.order.SummaryData;
import eu.galdarex.bgrouplibrary.fragments.checkout.SummaryFragment;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.cart.CartOverviewView;

import app.consent.ui.ClickDispatcher2;

import app.view.util.ViewHelpers;

import java.util.ArrayList;

public class CartOverviewFragment extends UserAwareFragment implements SynchronizationListener {

    /**
     * Created in onCreateView only when a context is present; updateUI dereferences it, so it must
     * run after the view exists.
     */
    private CartOverviewView cartOverviewView;

    private CartManager cartManager;
    /**
     * Set from outside through setCartSynchronizationMaster and handed to the retry click handler;
     * onDetach casts it to CheckoutActivity, so whatever is passed must be that activity.
     */
    private CheckoutListener cartSynchronizationMaster;

    /**
     * Passes the company from CompanyRepository, the current user and the price-list flag along
     * with the given summary; expanded and statusVisible let each caller pick the view's layout.
     */
    private void setDataOnCartOverviewView(SummaryData summaryData, int contentColor, boolean expanded, boolean statusVisible) {
        cartOverviewView.bindSummary(
            CompanyRepository.getInstance(getContext()).getCompany(),
            getUser(),
            summaryData,
            contentColor,
            showPriceListPrices(),
            expanded,
            statusVisible);
    }

    /**
     * loading true gives the loading state; loading false with updatePossible true shows fresh
     * prices; both false is the timed-out state with a retry button. For example, onViewCreated
     * calls (true, false) and a completed sync calls (false, true). Nothing is done when
     * CartManager has no saved cart.
     */
    private void updateUI(boolean loading, boolean updatePossible) {
        Cart loadedCart = cartManager.load();

        if (loadedCart != null) {
            SummaryData currentSummaryData = loadedCart.getSummaryData();

            // When the parent is not a summary screen, the flags are ignored and the summary is
            // bound collapsed with no status.
            if (!(getParentFragment() instanceof SummaryFragment)) {
                setDataOnCartOverviewView(currentSummaryData, R.color.summary_background, false, false);
            } else {
                if (loading) {
                    cartOverviewView.showLoading();
                    // The summary is still bound while loading, so the expanded layout is filled
                    // behind the loading indicator.
                    setDataOnCartOverviewView(currentSummaryData, R.color.summary_background, true, true);

                } else {
                    if (updatePossible) {
                        ViewHelpers.setVisible(cartOverviewView.priceDetailsContainer);
                        ViewHelpers.setVisible(cartOverviewView.detailsContainer);
                        ViewHelpers.setGone(cartOverviewView.statusContainer);
                        ViewHelpers.setGone(cartOverviewView.loadingContainer);
                        setDataOnCartOverviewView(currentSummaryData, R.color.summary_background, false, true);

                    } else {
                        ViewHelpers.setVisible(cartOverviewView.priceDetailsContainer);
                        ViewHelpers.setVisible(cartOverviewView.detailsContainer);
                        ViewHelpers.setGone(cartOverviewView.statusContainer);
                        ViewHelpers.setGone(cartOverviewView.loadingContainer);

                        // synchronization timed out: hide the prices and offer a retry
                        ViewHelpers.setGone(cartOverviewView.priceDetailsContainer);
                        ViewHelpers.setGone(cartOverviewView.detailsContainer);
                        ViewHelpers.setVisible(cartOverviewView.statusContainer);
                        ViewHelpers.setVisible(cartOverviewView.syncContainer);
                        cartOverviewView.statusText.setText(LocalizationManager.localize("checkout_summary_sync_timed_out").toString());
                        cartOverviewView.retryButton.setTextByKey("common_retry");
                        // The retry handler receives the overview view, the synchronization master
                        // and the cart's own synchronization timeout value.
                        cartOverviewView.retryButton.setOnClickListener(new ClickDispatcher2(cartOverviewView, cartSynchronizationMaster,
                                loadedCart.getSapCartSynchronizationTimeout(), 1));
                    }
                }
            }
        }
    }


    public CartOverviewView getCartOverviewView() {
        return cartOverviewView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cartManager = new CartManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null when there is no context, in which case the fragment has no view and
        // cartOverviewView stays unset.
        FrameLayout dummyContainer = null;

        if (getContext() != null) {
            dummyContainer = new FrameLayout(getContext());

            cartOverviewView = new CartOverviewView(getContext());
            cartOverviewView.inflateViews(getContext());

            dummyContainer.addView(cartOverviewView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        return dummyContainer;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Only runs once a master was set; the cast assumes it is a CheckoutActivity whose
        // dataHolder target is a list that may hold this fragment, and this fragment is removed
        // from that list.
        if (cartSynchronizationMaster != null) {
            ((ArrayList) ((CheckoutActivity) cartSynchronizationMaster).dataHolder.getTarget()).remove(this);
        }
    }

    @Override
    public void onUserChanged() {
        super.onUserChanged();

        // A user change puts the view back into the loading state, as on first creation.
        updateUI(true, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateUI(true, false);
    }

    public void setCartSynchronizationMaster(CheckoutListener cartSynchronizationMaster) {
        this.cartSynchronizationMaster = cartSynchronizationMaster;
    }

    @Override
    public void synchronizationFinished(DataResult requestResult) {
        // Ignores the result while AppUtils2.isFragmentActive reports this fragment as not active,
        // so no views are touched then.
        if (!AppUtils2.isFragmentActive(this)) {
            return;
        }

        boolean currentCartChanged = false;
        SummaryData updatedSummaryData = null;

        // Only a non-null result with data and a completed state counts as an update; anything
        // else, including a null result, takes the timed-out path through updateUI(false, false).
        if (requestResult != null
                && requestResult.data != null
                && requestResult.state != null
                && requestResult.state.completed) {

            // The cast assumes completed results carry SummaryData; any other data type throws
            // ClassCastException here.
            updatedSummaryData = (SummaryData) requestResult.data;
            currentCartChanged = true;
        }

        if (currentCartChanged) {
            Cart currentCart = cartManager.load();

            if (currentCart != null) {
                // The summary is saved before redrawing because updateUI reloads the cart from
                // CartManager instead of using this value directly.
                currentCart.setSummaryData(updatedSummaryData);
                cartManager.save(currentCart);
            }

            updateUI(false, true);

        } else {
            updateUI(false, false);
        }
    }

}
