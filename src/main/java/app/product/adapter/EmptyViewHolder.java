/*
 * Holder that only wraps its view and adds no fields or behavior.
 */
package app.product.adapter;

import android.view.View;

import recycler.BaseViewHolder;

public final class EmptyViewHolder extends BaseViewHolder {
    public EmptyViewHolder(View view) {
        super(view);
    }
}
