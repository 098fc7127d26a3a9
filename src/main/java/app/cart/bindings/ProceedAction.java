/*
 * Zero-argument function that resumes a cart flow: invoking it hides the fragment's progress
 * indicator and continues with the stored view and user.
 */
package app.cart.bindings;

import kotlin.Unit;

import android.view.View;

import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment;

import kotlin.jvm.functions.Function0;

public class ProceedAction implements Function0<Object> {
    public final CartFragment fragment;
    public final View view;
    public final User user;

    public ProceedAction(CartFragment cartFragment, View view, User user) {
        this.fragment = cartFragment;
        this.view = view;
        this.user = user;
    }

    /**
     * Each step checks the fragment for null, so a missing fragment makes the call a no-op;
     * subclasses override this to change what follows.
     */
    public void proceed() {
        CartFragment cartFragment = this.fragment;
        if (cartFragment != null) {
            cartFragment.hideProgressIndicator();
        }
        if (cartFragment != null) {
            cartFragment.proceedWithCart(this.view, this.user);
        }
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        proceed();
        return Unit.INSTANCE;
    }
}
