package app.list;

import android.view.View;
import android.widget.TextView;

import recycler.BaseViewHolder;

/**
 * Holder of an EmptyItem row; ListItemAdapter sets its view.
 */
public final class SubtitleViewHolder extends BaseViewHolder {

    public TextView textView;

    public SubtitleViewHolder(View view) {
        super(view);
    }
}
