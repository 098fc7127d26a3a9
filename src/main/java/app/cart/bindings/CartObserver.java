/*
 * One observer class serving four cart screen streams, with kind choosing which CartFragment
 * handler gets each emitted value.
 */
package app.cart.bindings;

import androidx.lifecycle.Observer;

import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.tools.AbstractCartEntryController;

public final class CartObserver implements Observer {
    public final int kind;
    public final CartFragment fragment;

    public CartObserver(CartFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Kinds 0 to 2 are matched exactly; any other kind, negatives included, goes to the banner
        // handler. The value is cast per kind, so a mismatched type throws ClassCastException.
        switch (this.kind) {
            case 0:
                CartFragment.showCallbackErrors(this.fragment, (AbstractCartEntryController.Callback) value);
                return;
            case 1:
                CartFragment.onExpressCheckoutResult(this.fragment, (DataResult) value);
                return;
            case 2:
                CartFragment.onCartLoaded(this.fragment, (DataResult) value);
                return;
            default:
                CartFragment.onShoppingBannersLoaded(this.fragment, (DataResult) value);
                return;
        }
    }
}
