/*
 * Wraps a search suggestion. toString gives its article id, or an empty string when the id is
 * null, so the text is never null.
 */
package app.addresses.adapter;

import eu.galdarex.bgrouplibrary.data.search.suggestions.Suggestion;

public final class SuggestionItem {
    public final Suggestion suggestion;

    public SuggestionItem(Suggestion suggestion) {
        this.suggestion = suggestion;
    }

    @Override
    public final String toString() {
        Suggestion suggestion = this.suggestion;
        return suggestion.getArticleId() != null ? suggestion.getArticleId() : "";
    }
}
