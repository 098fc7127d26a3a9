/*
 * Resolves which country and language the app uses and keeps the result as the current selection.
 * It works from a map of supported countries, a default locale and the device locale. Explicit
 * codes win when the country is in the map and lists the language; otherwise resolveSelection
 * tries the device locale's country and language, on top of the default locale's pair.
 * setCountryLanguage forces a fresh resolution and copies the language id and base site into
 * LocaleSettings, while the code getters reuse the cached selection. countries and defaultLocale
 * are not set here and must be assigned before any selection is resolved.
 */
package eu.galdarex.bgrouplibrary.repository;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import app.reflect.LocaleSettings;
import eu.galdarex.bgrouplibrary.data.localization.Country;
import eu.galdarex.bgrouplibrary.data.localization.Language;
import eu.galdarex.bgrouplibrary.tools.storage.LocalizationStorage;
import localization.LocaleKey;
import strings.StringHelper;

import java.util.HashMap;
import java.util.Locale;

public final class CountryLanguageRepository extends BaseRepository {

    public static final String countryLanguageChangedAction = StringHelper.copyAndAppendTwo("action.", CountryLanguageRepository.class.getSimpleName(), ".country.language.mapping.changed");

    public static CountryLanguageRepository instance;

    public final LocalizationStorage storage;

    public LocaleKey defaultLocale;
    /**
     * Keyed by country code. Device codes are upper-cased before lookup, while codes given to
     * selectCountryLanguage are looked up exactly as passed.
     */
    public HashMap countries;

    public String countryCode = null;
    public String languageCode = null;

    /**
     * Cached result of the last resolution. selectCountryLanguage returns it unless forced, and
     * every path that resolves replaces it.
     */
    public LocaleSelection selection;

    public CountryLanguageRepository(final Context context) {
        super(context);

        storage = new LocalizationStorage(context);
    }

    public static CountryLanguageRepository getInstance(final Context context) {
        if (instance == null) {
            instance = new CountryLanguageRepository(context);
        }

        return instance;
    }

    /**
     * Matches ids case-insensitively by lower-casing both sides, so "DE" finds a language with id
     * "de". A null country gives null.
     */
    public static Language findLanguage(final Country country, final String languageCode) {
        if (country == null) return null;

        for (Language language : country.getLanguages())
            if (language.getId().toLowerCase().equals(languageCode.toLowerCase()))
                return language;

        return null;
    }

    /**
     * Example: device locale fr_AT, with "AT" supported but listing only German, gives AT with its
     * first language, isPreferred true and isActive false. de_AT gives AT/de with both flags true.
     * An unsupported device country keeps the default locale's pair, with neither flag set here.
     */
    public static LocaleSelection resolveSelection(final Context context, final HashMap countries, final LocaleKey fallbackLocale) {
        LocaleSelection result = new LocaleSelection();

        result.country = (Country) countries.get((String) fallbackLocale.country);
        result.language = findLanguage(result.country, (String) fallbackLocale.language);

        // prefer the device locale's country and language when they are supported
        Locale deviceLocale = context.getResources().getConfiguration().getLocales().get(0);
        if (TextUtils.isEmpty(deviceLocale.getCountry())) return result;

        Country deviceCountry = (Country) countries.get(deviceLocale.getCountry().toUpperCase());
        if (deviceCountry == null) return result;

        result.country = deviceCountry;
        result.isPreferred = true;

        if ((TextUtils.isEmpty(deviceLocale.getLanguage()))) {
            // Takes the first listed language, so the country must list at least one.
            result.language = deviceCountry.getLanguages().get(0);
            return result;
        }

        Language deviceLanguage = findLanguage(deviceCountry, deviceLocale.getLanguage());
        if (deviceLanguage == null) {
            result.language = deviceCountry.getLanguages().get(0);
            return result;
        }

        result.language = deviceLanguage;
        result.isActive = true;
        return result;
    }

    public void setCountryLanguage(final Context context, final String countryCode, final String languageCode) {
        this.countryCode = countryCode;
        this.languageCode = languageCode;

        selection = selectCountryLanguage(context, countryCode, languageCode, true);
        // Without a resolved country, the global LocaleSettings values keep their previous state.
        if (selection.country == null) return;

        LocaleSettings.language = selection.language.getId();
        LocaleSettings.siteName = selection.country.getBaseSite();
    }

    /** Stores the chosen country and language and makes them the current selection. */
    public void saveCountryLanguage(final Context context, final String countryCode, final String languageCode) {
        // Stores the codes as given before resolving them, so unsupported codes are persisted even
        // though the selection falls back.
        storage.storeCountryLanguage(context, countryCode, languageCode);
        setCountryLanguage(context, countryCode, languageCode);
    }

    /**
     * Resolves from the stored codes only when nothing is cached; otherwise it reads the cached
     * selection. Returns its country id, or null when no country was found.
     */
    public String getCountryCode(final Context context) {
        LocaleSelection selection = selectCountryLanguage(context, countryCode, languageCode, false);
        return selection.country != null ? selection.country.getId() : null;
    }

    /**
     * Example: ("CH", "it") with Italian listed under CH yields that pair with both flags true. An
     * empty code, an unknown country or an unknown language all go to resolveSelection instead.
     */
    public LocaleSelection selectCountryLanguage(final Context context, final String countryCode, final String languageCode, final boolean forceNewSelection) {
        if (!forceNewSelection && selection != null) {
            return selection;
        }

        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(languageCode)) {
            selection = resolveSelection(context, countries, defaultLocale);
            return selection;
        }

        Country country = (Country) countries.get(countryCode);

        // check for invalid country
        if (country == null) {
            selection = resolveSelection(context, countries, defaultLocale);
            return selection;
        }

        Language language = findLanguage(country, languageCode);

        // check for invalid language inside valid country
        if (language == null) {
            selection = resolveSelection(context, countries, defaultLocale);
            return selection;
        }

        selection = new LocaleSelection();
        selection.country = country;
        selection.language = language;
        selection.isPreferred = true;
        selection.isActive = true;

        return selection;
    }

    public String getLanguageCode(final Context context) {
        LocaleSelection selection = selectCountryLanguage(context, countryCode, languageCode, false);
        return selection.language != null ? selection.language.getId() : null;
    }

    public boolean isLanguageConfigured(final ContextWrapper contextWrapper) {
        // An enabled default locale counts as configured without consulting storage.
        if (defaultLocale.enabled) return true;
        return storage.hasLanguageConfiguration(contextWrapper);
    }
}
