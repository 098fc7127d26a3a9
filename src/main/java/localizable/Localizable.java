package localizable;

/**
 * Told when the texts change: refreshLocalization reloads the text of the current language,
 * updateLocale shows the text of the given country and language.
 */
public interface Localizable {

    void refreshLocalization();

    void updateLocale(String countryCode, String languageCode);
}
