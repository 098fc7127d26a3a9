package app.list;

import android.view.View;
import android.widget.TextView;

import recycler.BaseViewHolder;

/**
 * Holder of a HeaderItem row; ListItemAdapter sets its views.
 */
public final class TwoLineViewHolder extends BaseViewHolder {

    public TextView titleView;
    public TextView subtitleView;

    public TwoLineViewHolder(View view) {
        super(view);
    }
}
