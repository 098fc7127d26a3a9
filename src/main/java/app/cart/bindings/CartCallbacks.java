/*
 * Lets one object serve the cart screen as several kinds of listener; each of the three callbacks
 * here forwards to a static CartFragment method, passing the wrapped fragment first.
 */
package app.cart.bindings;

import app.common.ActionCallback;
import app.common.DialogResult;
import app.listeners.SearchCallback;
import app.loading.LoadListener;

import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment;
import eu.galdarex.bgrouplibrary.tools.RefreshListener;

public final class CartCallbacks implements LoadListener, ActionCallback, SearchCallback, RefreshListener {
    public final CartFragment fragment;

    public CartCallbacks(CartFragment cartFragment) {
        this.fragment = cartFragment;
    }

    @Override
    public void onRefresh() {
        CartFragment.refreshCartOnSuccess(this.fragment);
    }

    @Override
    public void onAction(DialogResult dialogResult) {
        CartFragment.onDialogResult(this.fragment, dialogResult);
    }

    /**
     * A cart change reloads through refreshCartOnCartChange, a different path from onRefresh,
     * which uses refreshCartOnSuccess.
     */
    @Override
    public void onCartChanged() {
        CartFragment.refreshCartOnCartChange(this.fragment);
    }
}
