/*
 * Holds the user's selected country and language as two keys in the private "localization"
 * preferences, and the list of available countries as a JSON file that falls back to a bundled
 * asset. Both selection keys are observed, so a change to either calls onKeyChanged. A language
 * configuration counts as present only when both keys exist.
 */
package eu.galdarex.bgrouplibrary.tools.storage;

import android.content.Context;

import androidx.annotation.Nullable;

import eu.galdarex.bgrouplibrary.data.localization.Country;
import eu.galdarex.bgrouplibrary.data.localization.CountryList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalizationStorage extends LocalStorage {

    private static final String PREF = "localization";
    private static final String PREF_COUNTRY = "pref.localization.country";
    private static final String PREF_LANGUAGE = "pref.localization.language";

    private static final String BASE_DIR = "bgroup-localization/";
    private static final String COUNTRY_LANGUAGES_JSON = BASE_DIR + "countryLanguages.json";

    public LocalizationStorage(Context context) {
        super(context);
    }

    @Nullable
    @Override
    public String[] getObservedKeys() {
        return new String[]{
                PREF_COUNTRY,
                PREF_LANGUAGE,
        };
    }

    @Nullable
    @Override
    public String getPreferenceName() {
        return PREF;
    }

    public boolean hasLanguageConfiguration(Context context) {
        return has(context, PREF_COUNTRY) && has(context, PREF_LANGUAGE);
    }

    public List<Country> loadCountries(Context context) {
        final List<Country> def = new ArrayList<>();
        final CountryList countryList = new CountryList(def);
        // The empty CountryList serves as the default, so an empty list comes back when neither
        // the local file nor the asset supplies data.
        final CountryList data = load(context, new File(COUNTRY_LANGUAGES_JSON), CountryList.class, countryList).getData();
        return data != null ? data.getCountries() : countryList.getCountries();
    }

    public StorageEntity<String> loadCountry(Context context, String defaultCountry) {
        // The value is read back through Gson, so it must have been written by
        // storeCountryLanguage; the default is returned when the key is absent.
        return load(context, PREF_COUNTRY, String.class, defaultCountry);
    }

    public StorageEntity<String> loadLanguage(Context context, String defaultLanguage) {
        return load(context, PREF_LANGUAGE, String.class, defaultLanguage);
    }

    public void storeCountries(Context context, List<Country> countries) {
        // A null list deletes the local file, after which loading falls back to the asset.
        final CountryList countryList = countries != null ? new CountryList(countries) : null;
        super.store(context, new File(COUNTRY_LANGUAGES_JSON), countryList);
    }

    public void storeCountryLanguage(Context context, String country, String language) {
        // Two separate apply calls, each triggering its own change notification. A null argument
        // removes that key, which makes hasLanguageConfiguration return false.
        super.store(context, PREF_COUNTRY, country);
        super.store(context, PREF_LANGUAGE, language);
    }

}
