package localization;

/**
 * Told when the texts change: refreshText reloads the current text, onLanguageChanged shows the
 * text of the given country and language.
 */
public interface SignInFailureCallback {

    void refreshText();

    void onLanguageChanged(String countryCode, String languageCode);
}
