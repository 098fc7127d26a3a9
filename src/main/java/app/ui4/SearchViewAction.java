/*
 * A single action applied to a SearchView; QueryHintUpdater and SearchTextApplier implement it.
 */
package app.ui4;

import androidx.appcompat.widget.SearchView;

public interface SearchViewAction {
    void apply(SearchView searchView);
}
