/*
 * Replaces the proceed step with an error message built from the localized "common_network_error"
 * text, keeping the fragment, view and user of the base action.
 */
package app.cart.bindings;

import kotlin.Unit;

import android.view.View;

import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.NetworkErrorListener;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

public final class NetworkErrorAction extends ProceedAction {
    @Override // app.cart.bindings.ProceedAction
    public final void proceed() {
        // Unlike the base, never calls proceedWithCart; after hiding progress it passes
        // showErrorMessage the fragment's context, or null when there is no fragment, and a
        // NetworkErrorListener wrapping this action.
        CartFragment cartFragment = this.fragment;
        if (cartFragment != null) {
            cartFragment.hideProgressIndicator();
        }
        android.support.v4.media.session.AppHelpers.showErrorMessage(cartFragment != null ? cartFragment.getContext() : null, null,
                LocalizationManager.localize("common_network_error").toString(), new NetworkErrorListener(this));
    }

    @Override // app.cart.bindings.ProceedAction, kotlin.jvm.functions.Function0
    public final Object invoke() {
        proceed();
        return Unit.INSTANCE;
    }

    public NetworkErrorAction(CartFragment cartFragment, View view, User user) {
        super(cartFragment, view, user);
    }
}
