/*
 * Recycler adapter for search suggestions. Each suggestion's type string is matched against the
 * names of ButtonTypeMapper.values(3) to get a type value; getItemViewType turns that value into a
 * view type, and onBindViewHolder turns its ordinal into a thumbnail source. Every row uses the
 * same layout and shows the suggestion's title.
 */
package app.ui3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.addresses.adapter.BaseItemViewHolder;
import app.addresses.adapter.GlideFragmentBase;
import app.addresses.adapter.ItemListener;
import app.core3.ButtonTypeMapper;
import app.dispatch.ViewStringHelpers;
import recycler.BaseViewHolder;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.search.suggestions.Suggestion;
import eu.galdarex.bgrouplibrary.views.ThumbnailView;

public final class SuggestionAdapter extends GlideFragmentBase {
    @Override
    public final int getItemViewType(int i) {
        String type = ((Suggestion) getItem(i)).getType();
        // falls back to the first type when no name matches
        int typeValue = 1;
        // The first value whose name equals the type wins; a null type matches nothing and keeps
        // 1.
        for (int value : ButtonTypeMapper.values(3)) {
            if (ViewStringHelpers.getTypeName(value).equals(type)) {
                typeValue = value;
                break;
            }
        }
        // Value 1 gives view type -1, 2 gives 0 and 3 gives 1; any other matched value ends in an
        // exception.
        if (typeValue != 1) {
            if (typeValue == 2) {
                return 0;
            }
            if (typeValue == 3) {
                return 1;
            }
            throw null;
        }
        return -1;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        SuggestionViewHolder suggestionViewHolder = (SuggestionViewHolder) baseViewHolder;
        // Cleared first because holders are recycled; without it, a row whose type loads no image
        // would keep the previous row's picture.
        suggestionViewHolder.thumbnail.setImageDrawable(null);
        Suggestion suggestion = (Suggestion) getItem(i);
        String type = suggestion.getType();
        int typeValue = 1;
        // Same matching as in getItemViewType, repeated here for binding.
        for (int value : ButtonTypeMapper.values(3)) {
            if (ViewStringHelpers.getTypeName(value).equals(type)) {
                typeValue = value;
                break;
            }
        }
        int ordinal = ButtonTypeMapper.ordinal(typeValue);
        ThumbnailView thumbnailView = suggestionViewHolder.thumbnail;
        // Ordinal 1 shows the fixed search-term icon, ordinal 2 loads the suggestion's URL through
        // requestManager, and other ordinals leave the thumbnail empty.
        if (ordinal != 1) {
            if (ordinal == 2) {
                thumbnailView.loadUrl(this.requestManager, suggestion.getUrl());
            }
        } else {
            thumbnailView.setImageResource(R.drawable.ic_suggestion_search_term);
        }
        suggestionViewHolder.title.setText(suggestion.getTitle());
    }

    @Override
    public final BaseItemViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored; every row inflates the same layout, not attached to the
        // parent.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_suggestion, viewGroup, false);
        SuggestionViewHolder suggestionViewHolder = new SuggestionViewHolder(view);
        suggestionViewHolder.thumbnail = (ThumbnailView) view.findViewById(R.id.thumbnail_suggestion_adapter);
        suggestionViewHolder.title = (TextView) view.findViewById(R.id.title_suggestion_adapter);
        return suggestionViewHolder;
    }

    public SuggestionAdapter(Fragment fragment, ItemListener itemListener) {
        super(fragment, itemListener);
    }
}
