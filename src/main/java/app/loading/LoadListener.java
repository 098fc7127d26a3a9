package app.loading;

/**
 * Told when the cart's content has changed, so that the screen showing it loads it again.
 */
public interface LoadListener {
    void onCartChanged();
}
