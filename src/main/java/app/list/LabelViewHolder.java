package app.list;

import android.view.View;
import android.widget.TextView;

import recycler.BaseViewHolder;

/**
 * Holder of an EmptyTextItem row; ListItemAdapter sets its view.
 */
public final class LabelViewHolder extends BaseViewHolder {

    public TextView labelView;

    public LabelViewHolder(View view) {
        super(view);
    }
}
