/*
 * Routes clicks to one of two static handlers on the add-to-cart fragment, chosen by the action
 * code fixed at construction.
 */
package app.ui3;

import android.view.View;

import eu.galdarex.bgrouplibrary.fragments.ProductAddToCartFragment;

public final class AddToCartClickListener implements View.OnClickListener {
    public final int action;
    public final ProductAddToCartFragment fragment;

    public AddToCartClickListener(ProductAddToCartFragment productAddToCartFragment, int action) {
        this.action = action;
        this.fragment = productAddToCartFragment;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 triggers the add-to-cart handler; every other value, not just 1, scrolls the
        // fragment to the bottom.
        switch (action) {
            case 0:
                ProductAddToCartFragment.onAddToCartClick(fragment, view);
                return;
            default:
                ProductAddToCartFragment.scrollToBottom(fragment, view);
                return;
        }
    }
}
