/*
 * Keeps the cart footer's views: the checkout button and the price list note under a
 * ConstraintLayout. The constructor stores them and getRoot returns that layout.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.FootnoteView;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;

/**
 * Binding of the cart's footer: the checkout button and the price list note.
 */
public final class CartFooterBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final SimpleProgressButton checkoutButton;
    @NonNull
    public final FootnoteView priceListInfo;

    /**
     * Stores the three views as given, with no lookup.
     */
    public CartFooterBinding(@NonNull ConstraintLayout root, @NonNull SimpleProgressButton checkoutButton, @NonNull FootnoteView priceListInfo) {
        this.root = root;
        this.checkoutButton = checkoutButton;
        this.priceListInfo = priceListInfo;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
