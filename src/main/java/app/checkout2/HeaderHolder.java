/*
 * Wraps a header row view; its listener field starts null.
 */
package app.checkout2;

import android.view.View;

import recycler.BaseViewHolder;

public final class HeaderHolder extends BaseViewHolder {

    public TextEntryItem listener;

    public HeaderHolder(View view) {
        super(view);
    }
}
