package app.ui3;

import eu.galdarex.bgrouplibrary.data.localization.Country;
import eu.galdarex.bgrouplibrary.data.localization.Language;

/**
 * Told by CountryLanguageFragment when the user picks a country and language and when the choice
 * has been saved.
 */
public interface CountryLanguageListener {
    void onCountryLanguageChanged(Country country, Language language);

    void onCountryLanguageSaved(boolean saved, boolean relaunch);
}
