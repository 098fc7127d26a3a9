package app.ui4;

import android.view.View;

import c1.m0_2;

/**
 * Only passes the item view to the m0_2 base.
 */
public final class ItemViewHolder extends m0_2 {
    public ItemViewHolder(View view) {
        super(view);
    }
}
