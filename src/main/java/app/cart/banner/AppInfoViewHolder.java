package app.cart.banner;

/**
 * Takes a gift out of the cart when the delete button of its row is clicked.
 */
public interface AppInfoViewHolder {
    void hide();
}
