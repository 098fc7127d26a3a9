package app.cms.ui;

import android.view.View;

import c1.m0_2;

/**
 * Only passes the view to its superclass and adds no behaviour.
 */
public final class PlaceholderViewHolder extends m0_2 {
    public PlaceholderViewHolder(View view) {
        super(view);
    }
}
