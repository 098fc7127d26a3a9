/*
 * Holder for a cart row. Its constructor only passes the view up, so every view field stays null
 * until code such as ProductCartAdapter.createItemViewHolder assigns it before binding.
 */
package app.product.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.addresses.adapter.BaseItemViewHolder;

import eu.galdarex.bgrouplibrary.views.CustomProgressBar;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.ThumbnailView;

public final class CartItemViewHolder extends BaseItemViewHolder {
    public ThumbnailView thumbnail;
    public TextViewFont titleText;
    public TextViewFont subtitleText;
    public TextViewFont quantityText;
    public AppCompatImageView addButton;
    public CustomProgressBar progressBar;

    public CartItemViewHolder(View view) {
        super(view);
    }
}
