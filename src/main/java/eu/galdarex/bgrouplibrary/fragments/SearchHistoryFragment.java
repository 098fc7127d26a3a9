/*
 * Shows recent search terms in a linear list. Each key in the "SEARCH_HISTORY_ITEMS" preferences
 * is a search text and its long value a time in milliseconds. Entries older than seven days are
 * dropped, and the preferences are rewritten with the survivors whenever any expired. Loading
 * happens when the view is created and again each time the fragment becomes visible via
 * onHiddenChanged.
 */
package eu.galdarex.bgrouplibrary.fragments;

import account.NetPriceConfig;

import app.consent.MultiComparator;
import app.ui3.ActionDispatcher;
import app.ui3.LayoutManagerType;
import app.ui3.SearchHistoryAdapter;
import app.ui3.SearchHistoryItem;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

public class SearchHistoryFragment extends RecyclerViewFragment<SearchHistoryAdapter, SearchHistoryItem> {

    public static final Comparator<SearchHistoryItem> comparator = (Comparator) new MultiComparator(7);

    @Override
    public SearchHistoryAdapter createAdapter() {
        return new SearchHistoryAdapter(getContext(), new ActionDispatcher(this, 5));
    }

    @Override
    public LayoutManagerType getLayoutManagerType() {
        return LayoutManagerType.LINEAR_LAYOUT_MANAGER;
    }

    private void loadHistoryItems() {
        Context context = getContext();
        SharedPreferences configPreferences = NetPriceConfig.preferences;
        ArrayList<SearchHistoryItem> historyItems = new ArrayList<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("SEARCH_HISTORY_ITEMS", Context.MODE_PRIVATE);
        Iterator<String> iterator = sharedPreferences.getAll().keySet().iterator();
        boolean expiredFound = false;
        while (iterator.hasNext()) {
            String text = iterator.next();
            // A missing value reads as 0, which always counts as expired; getLong throws
            // ClassCastException if a non-long value is stored under a key.
            long timestamp = sharedPreferences.getLong(text, 0L);
            SearchHistoryItem item = new SearchHistoryItem(text, timestamp);
            // entries are kept for seven days
            if (timestamp + 604800000L >= new Date().getTime()) {
                // 604800000 ms is 7 × 24 × 3600 × 1000; an entry saved at time T is kept while the
                // current time is at most T + 604800000, so one saved exactly seven days ago still
                // stays.
                historyItems.add(item);
                continue;
            }
            iterator.remove();
            expiredFound = true;
        }
        // Rewritten only when something expired: clear, then re-put each survivor, applied
        // asynchronously. With three keys of which one expired, two remain.
        if (expiredFound) {
            SharedPreferences.Editor editor = context.getSharedPreferences("SEARCH_HISTORY_ITEMS", Context.MODE_PRIVATE).edit();
            editor.clear();
            for (SearchHistoryItem item : historyItems) {
                editor.putLong(item.text, item.time);
            }
            editor.apply();
        }
        // When nothing is kept and nothing expired, setItems is skipped and whatever list was shown stays.
        if (!historyItems.isEmpty() || expiredFound) {
            setItems(historyItems);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloading on each show picks up searches stored while hidden and drops entries that
            // expired meanwhile.
            loadHistoryItems();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base class's onCreateView, so the list and adapter set up by doInit
        // exist.
        loadHistoryItems();
    }

    @Override
    public boolean showEmptyTextMessage() {
        return false;
    }
}
