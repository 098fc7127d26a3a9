/*
 * Lists product suggestions for a search term in a RecyclerView with dividers. searchSuggestions
 * remembers the term and builds a suggestion query scoped either to the user's selected key
 * account or to complete. It sends that query through the shared REST client with this fragment's
 * callback objects. handleResults filters a result list down to suggestions that are neither
 * categories nor search terms, and item clicks go to the dispatcher given to the adapter.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.ui3.LayoutManagerType;
import app.ui3.ResponseCallback;
import app.ui3.SuggestionAdapter;
import app.ui3.ActionDispatcher;

import app.ui4.SuggestionProvider;

import app.request.PasswordRequestListener;

import app.dispatch.MultiHandler;

import app.common.MainApplication;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.recyclerview.widget.DividerItemDecoration;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.query.QueryProductSuggestions;
import eu.galdarex.bgrouplibrary.data.search.suggestions.Suggestion;
import eu.galdarex.bgrouplibrary.data.user.User;

import java.util.Iterator;
import java.util.List;

public class SuggestionsFragment extends RecyclerViewFragment<SuggestionAdapter, Suggestion> implements SuggestionProvider {

    public String query;

    @Override
    public SuggestionAdapter createAdapter() {
        return new SuggestionAdapter(this, new ActionDispatcher(this, 8));
    }

    // Drops category and search term entries, keeping only the other suggestions.
    public final List<Suggestion> handleResults(List<Suggestion> list) {
        // Filters in place through the iterator so removals don't disturb the loop; the list
        // passed in must allow removal, and that same list is returned.
        Iterator<Suggestion> iterator = list.iterator();
        while (iterator.hasNext()) {
            Suggestion s = iterator.next();
            // Putting the constants first keeps a null type from throwing, and entries with a null
            // type are kept.
            if ("category".equals(s.getType()) || "searchTerm".equals(s.getType())) {
                iterator.remove();
            }
        }
        return list;
    }

    @Override
    public LayoutManagerType getLayoutManagerType() {
        return LayoutManagerType.LINEAR_LAYOUT_MANAGER;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_suggestions;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreateView(View view, Bundle savedInstanceState) {
        // The cast relies on the linear layout manager requested in getLayoutManagerType, and the
        // divider follows that manager's orientation.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int dividerOrientation = layoutManager.getOrientation();
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), dividerOrientation);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void searchSuggestions(String term, PasswordRequestListener receiver) {
        // The field is set before the null check, so a null term also clears the stored one.
        query = term;
        User user = getUser();
        if (query == null) {
            return;
        }
        // This local variable shadows the query field, which keeps the plain term.
        QueryProductSuggestions query = new QueryProductSuggestions();
        query.setTerm(term);
        // For example, a user with a selected key account sends its UID, while no user or no
        // selection sends complete.
        query.setCatalogSelection(user != null && user.isKeyAccountSelected() ? user.getKeyAccountUID() : "complete");
        MainApplication.restClient.getSuggestions(new ResponseCallback(this, 7), query, new MultiHandler(this, 27));
    }
}
