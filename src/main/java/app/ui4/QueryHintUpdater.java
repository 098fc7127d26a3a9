/*
 * Sets a SearchView's hint to the static SearchActivity.searchInCategoryTitle followed directly by
 * queryText, with no separator between them.
 */
package app.ui4;

import androidx.appcompat.widget.SearchView;

import eu.galdarex.bgrouplibrary.activities.SearchActivity;

public final class QueryHintUpdater implements SearchViewAction {
    public final int mode;
    public final String queryText;

    public QueryHintUpdater(String str, int i) {
        this.mode = i;
        this.queryText = str;
    }

    @Override // app.ui4.SearchViewAction
    public final void apply(SearchView searchView) {
        // Mode 0 also clears focus after setting the hint; every other mode only sets the hint and
        // leaves focus where it is.
        switch (this.mode) {
            case 0:
                String str = SearchActivity.searchInCategoryTitle;
                searchView.setQueryHint(SearchActivity.searchInCategoryTitle + this.queryText);
                searchView.clearFocus();
                return;
            default:
                String str2 = SearchActivity.searchInCategoryTitle;
                searchView.setQueryHint(SearchActivity.searchInCategoryTitle + this.queryText);
                return;
        }
    }
}
