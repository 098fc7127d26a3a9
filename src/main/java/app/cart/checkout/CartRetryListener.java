/*
 * Reacts to a dialog result by asking the cart fragment to replace an entry's successor. The
 * constructor captures the fragment, product, order entry and successor provider, and onAction
 * passes the last three to CartFragment.replaceSuccessor only when the user chose retry.
 */
package app.cart.checkout;

import app.cart.banner.SuccessorProvider;
import app.common.ActionCallback;
import app.common.DialogResult;

import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment;

public final class CartRetryListener implements ActionCallback {
    public final CartFragment cartFragment;
    public final Product product;
    public final OrderEntry orderEntry;
    public final SuccessorProvider successor;

    public CartRetryListener(CartFragment cartFragment, Product product, OrderEntry orderEntry, SuccessorProvider successorProvider) {
        this.cartFragment = cartFragment;
        this.product = product;
        this.orderEntry = orderEntry;
        this.successor = successorProvider;
    }

    @Override
    public final void onAction(DialogResult dialogResult) {
        // Any other result, including null, is ignored, and a null fragment also makes a retry do
        // nothing.
        if (DialogResult.RETRY == dialogResult) {
            CartFragment cartFragment = this.cartFragment;
            if (cartFragment != null) {
                SuccessorProvider successor = this.successor;
                cartFragment.replaceSuccessor(this.product, this.orderEntry, successor);
            }
        }
    }
}
