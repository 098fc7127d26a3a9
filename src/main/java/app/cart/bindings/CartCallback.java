/*
 * Two-outcome callback: failure() carries no data, success hands over a Cart.
 */
package app.cart.bindings;

import eu.galdarex.bgrouplibrary.data.order.Cart;

public interface CartCallback {
    void failure();

    void success(Cart cart);
}
