package app.list;

import android.view.View;

import recycler.BaseViewHolder;

/**
 * Holder of a SpacerItem row.
 */
public final class SpacerViewHolder extends BaseViewHolder {

    public SpacerViewHolder(View view) {
        super(view);
    }
}
