/*
 * Handles a tap on a CMS search component: when its content has a search phrase, it starts
 * SearchActivity with that phrase as SEARCH_QUERY and SEARCH_FROM_CAMPAIGN set to true.
 */
package app.cms.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import eu.galdarex.bgrouplibrary.activities.SearchActivity;
import eu.galdarex.bgrouplibrary.data.cms.CmsComponent;
import eu.galdarex.bgrouplibrary.data.cms.CmsContent;

public final class SearchClickHolder extends CmsComponentHolder {
    public SearchClickHolder(View view) {
        super(view);
    }

    @Override
    public final void openContentPage(CmsComponent cmsComponent, Context context) {
        String searchPhrase = null;
        if (cmsComponent != null) {
            CmsContent content = cmsComponent.getContent();
            if (content != null) {
                searchPhrase = content.getSearchPhrase();
            }
        }
        // Only a null phrase, content or component skips the search; an empty phrase still opens
        // SearchActivity.
        if (searchPhrase != null) {
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("SEARCH_QUERY", searchPhrase);
            intent.putExtra("SEARCH_FROM_CAMPAIGN", true);
            context.startActivity(intent);
        }
    }
}
