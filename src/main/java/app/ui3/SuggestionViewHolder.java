/*
 * Suggestion row holder whose thumbnail and title stay null until
 * SuggestionAdapter.createItemViewHolder looks them up in the inflated view.
 */
package app.ui3;

import android.view.View;
import android.widget.TextView;

import app.addresses.adapter.BaseItemViewHolder;
import eu.galdarex.bgrouplibrary.views.ThumbnailView;

public final class SuggestionViewHolder extends BaseItemViewHolder {
    public ThumbnailView thumbnail;
    public TextView title;

    public SuggestionViewHolder(View view) {
        super(view);
    }
}
