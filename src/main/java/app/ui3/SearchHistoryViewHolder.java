/*
 * Row holder with one title field, null until SearchHistoryAdapter assigns it after inflation.
 */
package app.ui3;

import android.view.View;
import android.widget.TextView;

import app.addresses.adapter.BaseItemViewHolder;

public final class SearchHistoryViewHolder extends BaseItemViewHolder {
    public TextView title;

    public SearchHistoryViewHolder(View view) {
        super(view);
    }
}
