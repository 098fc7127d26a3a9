/*
 * Holder that only passes its view up; cartEntryViewHolder starts null and is not set here.
 */
package app.orderapproval.adapter;

import android.view.View;

import app.cart.banner.CartEntryViewHolder;

import app.cart.bindings.ItemViewHolder;

public final class ProductViewHolder extends ItemViewHolder {

    public CartEntryViewHolder cartEntryViewHolder;

    public ProductViewHolder(View view) {
        super(view);
    }
}
