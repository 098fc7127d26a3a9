package app.orderapproval.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks2.BookmarkDaoHolder;

import app.util.AppUtils;

import app.cart.bindings.ItemViewHolder;

import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

public final class CartItemViewHolder extends ItemViewHolder {

    public final BookmarkDaoHolder binding;

    public CartItemViewHolder(View view) {
        super(view);

        // missingId tracks the lookup in progress, so the exception names the first view that was
        // not found.
        int missingId = 2131428409;
        AppCompatImageView appCompatImageView = (AppCompatImageView) AppUtils.findViewByIdRecursive(view, 2131428409);
        if (appCompatImageView != null) {
            missingId = 2131429369;
            // This view is required but not kept in the binding.
            TextViewLocalizable textViewLocalizable = (TextViewLocalizable) AppUtils.findViewByIdRecursive(view, 2131429369);
            if (textViewLocalizable != null) {
                missingId = 2131429374;
                TextView textView = (TextView) AppUtils.findViewByIdRecursive(view, 2131429374);
                if (textView != null) {
                    // Reached only when all three views exist. The root view must be a
                    // ConstraintLayout or this cast throws.
                    this.binding = new BookmarkDaoHolder((ConstraintLayout) view, appCompatImageView, textView, 13);
                    return;
                }
            }
        }
        // Thrown when any lookup fails, with that view's resource name in the message.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId))
        );
    }
}
