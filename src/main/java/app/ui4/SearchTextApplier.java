/*
 * Puts a query into a SearchView and submits it, then takes away the search field's focus.
 */
package app.ui4;

import androidx.appcompat.widget.SearchView;

import eu.galdarex.bgrouplibrary.activities.SearchActivity;

public final class SearchTextApplier implements SearchViewAction {
    public final SearchActivity activity;
    public final String query;

    public SearchTextApplier(SearchActivity searchActivity, String str) {
        this.activity = searchActivity;
        this.query = str;
    }

    @Override // app.ui4.SearchViewAction
    public final void apply(SearchView searchView) {
        String str = SearchActivity.searchInCategoryTitle;
        SearchActivity searchActivity = this.activity;
        searchActivity.getClass();
        // Passing true submits the query to the view's query listener before focus is cleared.
        searchView.setQuery(this.query, true);
        searchView.clearFocus();
        // For a screen opened from a campaign, the text is emptied afterwards without a second
        // submit, so the search still runs but the field shows nothing.
        if (searchActivity.fromCampaign) {
            searchView.setQuery("", false);
        }
    }
}
