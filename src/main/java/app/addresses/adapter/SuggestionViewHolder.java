/*
 * Plain holder object, not a RecyclerView holder, that finds the suggestion image and label views
 * once under the given row view so callers can reuse them.
 */
package app.addresses.adapter;

import android.view.View;

import eu.galdarex.bgrouplibrary.R;
import android.widget.TextView;

import eu.galdarex.bgrouplibrary.views.ThumbnailView;

public final class SuggestionViewHolder {
    public final ThumbnailView thumbnail;
    public final TextView labelView;

    public SuggestionViewHolder(View view) {
        this.thumbnail = (ThumbnailView) view.findViewById(R.id.suggestion_img);
        this.labelView = (TextView) view.findViewById(R.id.suggestion_label);
    }
}
