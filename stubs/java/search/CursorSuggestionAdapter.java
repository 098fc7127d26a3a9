package search;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import androidx.cursoradapter.widget.CursorAdapter;

/**
 * Stand-in for appcompat's suggestions adapter of a search view, which is not public: the search
 * view it serves, its searchable configuration, and the query of the searchable's suggestion
 * provider.
 */
public abstract class CursorSuggestionAdapter extends CursorAdapter {
    public final View searchView;
    public final SearchableInfo searchable;

    public CursorSuggestionAdapter(Context context, View searchView, SearchableInfo searchable) {
        super(context, null, false);
        this.searchView = searchView;
        this.searchable = searchable;
    }

    /**
     * The suggestions of the searchable's provider for query: the query goes into the selection
     * arguments when the searchable names a selection, else into the path. Null without a provider.
     */
    public Cursor querySuggestions(SearchableInfo searchable, String query) {
        if (searchable == null || searchable.getSuggestAuthority() == null) {
            return null;
        }
        Uri.Builder uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(searchable.getSuggestAuthority());
        if (searchable.getSuggestPath() != null) {
            uri.appendEncodedPath(searchable.getSuggestPath());
        }
        uri.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String selection = searchable.getSuggestSelection();
        String[] selectionArgs = null;
        if (selection != null) {
            selectionArgs = new String[] {query};
        } else {
            uri.appendPath(query);
        }
        return mContext.getContentResolver().query(uri.build(), null, selection, selectionArgs, null);
    }
}
