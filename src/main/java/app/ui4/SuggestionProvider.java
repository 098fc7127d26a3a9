/*
 * Declares one call that looks up suggestions for a string, passing a PasswordRequestListener.
 */
package app.ui4;

import app.request.PasswordRequestListener;

public interface SuggestionProvider {
    void searchSuggestions(String str, PasswordRequestListener passwordRequestListener);
}
