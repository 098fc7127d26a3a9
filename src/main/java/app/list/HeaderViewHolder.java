package app.list;

import android.view.View;
import android.widget.TextView;

import recycler.BaseViewHolder;

/**
 * Holder of a TextHeaderItem row; ListItemAdapter sets its view.
 */
public final class HeaderViewHolder extends BaseViewHolder {

    public TextView titleView;

    public HeaderViewHolder(View view) {
        super(view);
    }
}
