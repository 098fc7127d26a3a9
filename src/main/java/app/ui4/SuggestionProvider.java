package app.ui4;

import auth.PasswordRequestListener;

/**
 * Contract for a source of search suggestions.
 */
public interface SuggestionProvider {
    void searchSuggestions(String str, PasswordRequestListener passwordRequestListener);
}
