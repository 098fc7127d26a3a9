/*
 * Plain recycler row holder that adds nothing to its base class.
 */
package app.bookmarks;

import android.view.View;

import recycler.BaseViewHolder;

public final class CartViewHolder extends BaseViewHolder {
    public CartViewHolder(View itemView) {
        super(itemView);
    }
}
