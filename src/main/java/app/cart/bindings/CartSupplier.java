/*
 * Zero-argument function whose kind selects between two unrelated actions on target.
 */
package app.cart.bindings;

import androidx.fragment.app.FragmentActivity;

import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment;

import kotlin.jvm.functions.Function0;

public final class CartSupplier implements Function0<Object> {
    public final int kind;
    public final Object target;

    public CartSupplier(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 needs a CartFragment target and returns dismissCheckoutRequest's result; any
        // other kind needs a FragmentActivity, calls reportFullyDrawn and returns null.
        switch (this.kind) {
            case 0:
                return CartFragment.dismissCheckoutRequest((CartFragment) this.target);
            default:
                ((FragmentActivity) this.target).reportFullyDrawn();
                return null;
        }
    }
}
