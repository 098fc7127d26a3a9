/*
 * Base holder for ItemAdapter rows. It keeps the row's root view, which gets the click handler,
 * and the image URLs whose requests are cancelled when the row is recycled.
 */
package app.addresses.adapter;

import android.view.View;

import recycler.BaseViewHolder;

public abstract class BaseItemViewHolder extends BaseViewHolder {
    public String imageUrl;
    public String thumbnailUrl;
    public final View rootView;

    public BaseItemViewHolder(View view) {
        super(view);
        this.rootView = view;
    }
}
