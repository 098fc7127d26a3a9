package eu.galdarex.bgrouplibrary.data.cart;

import eu.galdarex.bgrouplibrary.data.order.Cart;

/**
 * Keeps the cart of the last cart answer, so that the checkout screens read the cart the backend
 * sent last.
 */
public final class CartManager {
    private static volatile Cart current;

    public void save(Cart cart) {
        current = cart;
    }

    public Cart load() {
        return current;
    }
}
