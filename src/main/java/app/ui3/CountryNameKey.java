package app.ui3;

import eu.galdarex.bgrouplibrary.data.localization.Country;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

/**
 * Sorts countries by their localized names: a country's name is its localization key.
 */
public final class CountryNameKey implements Country.CountryComparator.Localizator {
    @Override
    public String localize(String name) {
        return LocalizationManager.localize(name).toString();
    }
}
