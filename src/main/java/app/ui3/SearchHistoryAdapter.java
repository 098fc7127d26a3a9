/*
 * Recycler adapter for search history rows: setItems sorts with the fragment's comparator before
 * storing, and each row shows its item's text in a single title view.
 */
package app.ui3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.addresses.adapter.BaseItemViewHolder;
import app.addresses.adapter.ItemAdapter;
import app.addresses.adapter.ItemListener;
import recycler.BaseViewHolder;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.fragments.SearchHistoryFragment;

import java.util.Collections;
import java.util.List;

public final class SearchHistoryAdapter extends ItemAdapter {
    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        SearchHistoryViewHolder searchHistoryViewHolder = (SearchHistoryViewHolder) baseViewHolder;
        // Items must be SearchHistoryItem; any other type fails this cast.
        SearchHistoryItem searchHistoryItem = (SearchHistoryItem) getItem(i);
        searchHistoryViewHolder.title.setText(searchHistoryItem.text);
    }

    @Override
    public final BaseItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
        SearchHistoryViewHolder searchHistoryViewHolder = new SearchHistoryViewHolder(view);
        // The title is assigned right after inflation, since the holder's constructor leaves it
        // null.
        searchHistoryViewHolder.title = (TextView) view.findViewById(R.id.title);
        return searchHistoryViewHolder;
    }

    @Override
    public final void setItems(List items) {
        // Sorts the caller's list in place, so it must be mutable and the caller sees the new
        // order; super.setItems then gets the sorted list.
        Collections.sort(items, SearchHistoryFragment.comparator);
        super.setItems(items);
    }

    public SearchHistoryAdapter(Context context, ItemListener itemListener) {
        super(context, itemListener);
    }
}
