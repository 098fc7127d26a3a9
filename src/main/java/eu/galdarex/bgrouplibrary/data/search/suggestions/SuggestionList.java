package eu.galdarex.bgrouplibrary.data.search.suggestions;

import java.util.List;

/**
 * The suggestions for a search term.
 */
public class SuggestionList {

    private List<Suggestion> suggestions;

    public List<Suggestion> getSuggestions() {
        return suggestions;
    }
}
