package app.list;

import android.view.View;

import recycler.BaseViewHolder;

/**
 * Holder of a DividerItem row: the row itself is the line.
 */
public final class DividerViewHolder extends BaseViewHolder {

    public final View dividerView;

    public DividerViewHolder(View view) {
        super(view);
        this.dividerView = view;
    }
}
