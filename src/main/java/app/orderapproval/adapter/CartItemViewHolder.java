/*
 * Builds a holder for a cart-style row by searching the whole row for an icon, a subtitle and a
 * text view, then packing the root, icon and text view into a BookmarkDaoHolder binding. The
 * lookups run in order and stop at the first one that fails, which then throws.
 */
package app.orderapproval.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.callbacks2.BookmarkDaoHolder;

import app.util.AppUtils;

import app.cart.bindings.ItemViewHolder;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

public final class CartItemViewHolder extends ItemViewHolder {

    public final BookmarkDaoHolder binding;

    public CartItemViewHolder(View view) {
        super(view);

        // missingId is moved ahead before each lookup, so it names the view whose search just
        // failed; e.g. if the icon exists but the subtitle does not, the message names the
        // subtitle id.
        int missingId = R.id.icon_cut_corner_image_text_binding;
        AppCompatImageView appCompatImageView = (AppCompatImageView) AppUtils.findViewByIdRecursive(view, R.id.icon_cut_corner_image_text_binding);
        if (appCompatImageView != null) {
            missingId = R.id.subtitle_cut_corner_image_text_binding;
            // This view is required but not kept in the binding.
            TextViewLocalizable textViewLocalizable = (TextViewLocalizable) AppUtils.findViewByIdRecursive(view, R.id.subtitle_cut_corner_image_text_binding);
            if (textViewLocalizable != null) {
                missingId = R.id.text_view;
                TextView textView = (TextView) AppUtils.findViewByIdRecursive(view, R.id.text_view);
                if (textView != null) {
                    // The row's root must itself be a ConstraintLayout, otherwise this cast throws
                    // ClassCastException.
                    this.binding = new BookmarkDaoHolder((ConstraintLayout) view, appCompatImageView, textView, 13);
                    return;
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // resource name for the message.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId))
        );
    }
}
