package eu.galdarex.bgrouplibrary.data.search.suggestions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SuggestionList implements Serializable {

    private List<Suggestion> suggestions = new ArrayList<>();

    public List<Suggestion> getSuggestions() {
        return suggestions;
    }
}
