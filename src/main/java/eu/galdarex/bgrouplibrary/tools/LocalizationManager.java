/*
 * Resolves text keys into LocalizedString values from stored JSON that is keyed by language, then
 * country. A static singleton holds currentJson and fallbackJson, which the static localize
 * helpers read. loadLocalizations fills both from storage and broadcasts
 * "action.localization.changed" when current data is replaced. fetchLocalizations downloads data
 * and hands it to StorageSaveReceiver. The view helpers read keys from layout attributes and walk
 * view trees to refresh text, and a per-locale cache backs localizeFromCache.
 */
package eu.galdarex.bgrouplibrary.tools;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.core2.ServiceRepository;
import app.common.MainApplication;
import ui.attrs.ThemeAttributeIds;
import broadcast.LocalBroadcaster;
import localizable.KeyedTextView;
import localizable.Localizable;
import localizable.LocalizableView;
import progressbutton.ButtonAttributeIds;
import urls.UrlBuilder;

import com.hybris.mobile.lib.http.error.ErrorList;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.LocalizedString;
import eu.galdarex.bgrouplibrary.repository.StorageSaveReceiver;
import eu.galdarex.bgrouplibrary.tools.storage.LocalizationDataStorage;
import eu.galdarex.bgrouplibrary.views.localization.EditTextLocalizable;
import eu.galdarex.bgrouplibrary.views.localization.ProgressButtonLocalizable;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class LocalizationManager {

    /**
     * Static helpers dereference this without a null check, so it must be set before any of them
     * runs.
     */
    public static LocalizationManager instance;

    /**
     * Data for the active locale; loadLocalizations replaces it whenever it is null or the new
     * parse differs.
     */
    public JSONObject currentJson = null;
    /**
     * Set by loadLocalizations while still null, so a null parse is retried on the next call. It
     * is consulted when a key is missing from the source.
     */
    public JSONObject fallbackJson = null;

    /**
     * Keyed by country code followed directly by language code, e.g. DE + de gives DEde. A locale
     * whose parse gave null is parsed again on every lookup.
     */
    public final HashMap<String, JSONObject> localizationCache = new HashMap<>();

    public final LocalizationDataStorage localizationStorage;
    public final ServiceRepository requestService;

    public LocalizationManager(MainApplication mainApplication) {
        localizationStorage = new LocalizationDataStorage(mainApplication);
        this.requestService = MainApplication.restClient;
    }

    /**
     * Expects a shape of {language: {country: {...}}} and returns the inner object. A null
     * response, a parse error or a missing language or country key all yield null.
     */
    public static JSONObject parseLocalization(String selectedCountryCode, String selectedLanguageCode, String response) {
        JSONObject returnObject = null;
        if (response != null) {
            try {
                JSONObject localeObject = new JSONObject(response);
                JSONObject languageData = localeObject.getJSONObject(selectedLanguageCode);
                if (languageData != null) {
                    returnObject = languageData.getJSONObject(selectedCountryCode);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return returnObject;
    }

    // LOCALIZATION LOADING components -------------------
    public static LocalizedString localize(String key) {
        // With no arguments, any $...$ placeholders in the text found are replaced with empty
        // strings.
        return localizeWithFallback(instance.currentJson, key);
    }

    /**
     * A Map as the first argument switches to named $name$ substitution; any other arguments fill
     * placeholders by position.
     */
    public static LocalizedString localizeWithArgs(String key, Object... args) {
        return localizeWithFallback(instance.currentJson, key, args);
    }

    /**
     * Replaces each $name$ with parameters.get(name), or with an empty string when the map lacks
     * it; e.g. "Hi $user$" with {user=X} gives "Hi X". Values must be CharSequence or the cast
     * throws. The catch turns that into NOT_LOCALIZED, as it does for a missing key or a null
     * source.
     */
    public static LocalizedString localizeWithMap(JSONObject source, String key, LocalizedString.State state, Map parameters) {
        try {
            String result = source.getString(key);
            Pattern pattern = Pattern.compile("\\$(.*?)\\$");
            Matcher matcher = pattern.matcher(result);
            while (matcher.find()) {
                String argument = matcher.group(1);
                // The matcher keeps scanning the original text while result is rewritten. A
                // repeated placeholder is therefore replaced everywhere on its first match, and
                // its later matches change nothing.
                result = result.replace("$" + argument + "$", parameters != null && parameters.containsKey(argument) ? (CharSequence) parameters.get(argument) : "");
            }
            return new LocalizedString(key, result, state);
        } catch (Exception e) {
            MessageFormat.format("Error getting localization for Key: {0}", key);
            return new LocalizedString(key, null, LocalizedString.State.NOT_LOCALIZED);
        }
    }

    /**
     * Fills $...$ placeholders left to right with args in order, whatever their names, and
     * leftover placeholders become empty. Example: "$a$ of $b$" with args {3} gives "3 of ".
     * Errors yield NOT_LOCALIZED with null text.
     */
    public static LocalizedString localizeWithFormatArgs(JSONObject source, String key, LocalizedString.State state, Object[] args) {
        try {
            String result = source.getString(key);

            int i = 0;
            Matcher matcher = Pattern.compile("\\$.*?\\$").matcher(result);
            StringBuffer buffer = new StringBuffer();
            while (matcher.find()) {
                // quoteReplacement keeps any $ or \ inside an argument literal instead of reading
                // it as a group reference.
                matcher.appendReplacement(buffer, Matcher.quoteReplacement((args != null && args.length > i) ? "" + args[i] : ""));
                i++;
            }
            matcher.appendTail(buffer);
            result = buffer.toString();
            return new LocalizedString(key, result, state);
        } catch (Exception e) {
            MessageFormat.format("Error getting localization for Key: {0}", key);
            return new LocalizedString(key, null, LocalizedString.State.NOT_LOCALIZED);
        }
    }

    /**
     * Tries source with state LOCALIZED, then instance.fallbackJson with state FALLBACK, and
     * returns NOT_LOCALIZED with null text when both miss. A null source skips straight to the
     * fallback.
     */
    public static LocalizedString localizeWithFallback(JSONObject source, String key, Object... args) {

        if (source != null) {
            LocalizedString localizedString = null;
            // Only the first argument is tested for a Map, and any further arguments are ignored
            // in that case.
            if (args.length > 0 && args[0] instanceof Map<?, ?>) {
                localizedString = localizeWithMap(source, key, LocalizedString.State.LOCALIZED, (Map) args[0]);
            } else {
                localizedString = localizeWithFormatArgs(source, key, LocalizedString.State.LOCALIZED, args);
            }
            if (localizedString.isLocalized()) {
                return localizedString;
            }
        }

        if (instance.fallbackJson != null) {
            LocalizedString fallbackString = null;
            if (args.length > 0 && args[0] instanceof Map<?, ?>) {
                fallbackString = localizeWithMap(instance.fallbackJson, key, LocalizedString.State.FALLBACK, (Map) args[0]);
            } else {
                fallbackString = localizeWithFormatArgs(instance.fallbackJson, key, LocalizedString.State.FALLBACK, args);
            }
            if (fallbackString.isLocalized()) {
                return fallbackString;
            }
        }

        return new LocalizedString(key, null, LocalizedString.State.NOT_LOCALIZED);
    }

    /**
     * Reads any given locale, parsing it from storage on first use and caching it; missing keys
     * still fall back to instance.fallbackJson.
     */
    public static LocalizedString localizeFromCache(String key, String countryCode, String languageCode) {
        String cacheKey = countryCode + languageCode;
        JSONObject jsonObject = instance.localizationCache.get(cacheKey);
        if (jsonObject == null) {
            // loadLocalizationData must return a non-null value, because getData() is called on it
            // directly.
            jsonObject = parseLocalization(countryCode, languageCode, instance.localizationStorage.loadLocalizationData(MainApplication.appInstance, countryCode, languageCode).getData());
            instance.localizationCache.put(cacheKey, jsonObject);
        }
        return localizeWithFallback(jsonObject, key);
    }

    /**
     * Reads the text key from index 1 of ThemeAttributeIds.attrIdsN, and in the layout editor it
     * shows the raw key unresolved. EditTextLocalizable also gets a hint key from index 0.
     * ProgressButtonLocalizable gets its complete and error texts from indexes 10 and 11 of
     * progressButtonAttrs, localized at once.
     */
    public static void initFromAttributes(KeyedTextView view, AttributeSet attrs) {
        Context context = view.getApplicationContext();
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, ThemeAttributeIds.attrIdsN, 0, 0);
        String key = typedArray.getString(1);

        if (view.isInEditMode()) {
            view.setText(key);
            // Recycled before the early return so the TypedArray is released on this path too.
            typedArray.recycle();
            return;
        }

        view.setKey(key);
        if (view instanceof EditTextLocalizable) {
            String hintKey = typedArray.getString(0);
            ((EditTextLocalizable) view).setHintByKey(hintKey);
        }

        if (view instanceof ProgressButtonLocalizable) {
            TypedArray progressTypedArray = context.obtainStyledAttributes(attrs, ButtonAttributeIds.progressButtonAttrs, 0, 0);
            String completeKey = progressTypedArray.getString(10);
            ((ProgressButtonLocalizable) view).setCompleteText(localize(completeKey).toString());
            completeKey = progressTypedArray.getString(11);
            ((ProgressButtonLocalizable) view).setErrorText(localize(completeKey).toString());
            progressTypedArray.recycle();
        }

        typedArray.recycle();
    }

    /**
     * Only stores the key: there is no edit-mode branch, and no hint or button texts are set.
     */
    public static void initKeyFromAttributes(KeyedTextView view, AttributeSet attrs) {
        Context context = view.getApplicationContext();
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, ThemeAttributeIds.attrIdsN, 0, 0);
        String key = typedArray.getString(1);
        view.setKey(key);
        typedArray.recycle();
    }

    /**
     * A null key leaves the view's current text untouched.
     */
    public static void setLocalizedText(KeyedTextView view, String key) {
        if (key != null) {
            view.setText(localize(key));
        }
    }

    /**
     * Same null-key rule, but the text comes from the given locale through localizeFromCache.
     */
    public static void setCachedLocalizedText(KeyedTextView view, String key, String countryCode, String languageCode) {
        if (key != null) {
            view.setText(localizeFromCache(key, countryCode, languageCode));
        }
    }

    /**
     * Walks the tree depth-first and checks only leaf views for Localizable, so a ViewGroup that
     * is itself Localizable is not refreshed.
     */
    public static void refreshLocalizedViews(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = ((ViewGroup) view).getChildAt(i);
                refreshLocalizedViews(v);
            }
        } else {
            if (view instanceof Localizable) {
                ((Localizable) view).refreshLocalization();
            }
        }
    }

    /**
     * Same walk, but a leaf must be a LocalizableView and is then given the new country and
     * language codes.
     */
    public static void updateLocalizedViews(View view, String countryCode, String languageCode) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = ((ViewGroup) view).getChildAt(i);
                updateLocalizedViews(v, countryCode, languageCode);
            }
        } else {
            if (view instanceof LocalizableView) {
                ((Localizable) view).updateLocale(countryCode, languageCode);
            }
        }
    }

    // END LOCALIZING components -------------------

    //  LOCALIZATION UPDATE components -------------------
    public final void fetchLocalizations(Context context, String countryCode, String languageCode, LocalizationLoadListener listener) {
        // Both codes are required; otherwise onFailed runs at once and nothing is requested. The
        // GET sends country in upper case and language as given, so de, de gives country=DE,
        // language=de with cache prefix localizations-de-de.
        if (countryCode != null && languageCode != null) {
            StorageSaveReceiver callback = new StorageSaveReceiver(this, context, countryCode, languageCode, listener);
            String cachePrefix = "localizations-" + countryCode + "-" + languageCode;
            ServiceRepository service = this.requestService;
            Context serviceContext = service.context;
            String urlPattern = serviceContext.getString(R.string.path_localizations);
            String url = UrlBuilder.buildUrlWithFormat(serviceContext, service.localeSettings, urlPattern);
            HashMap<String, String> params = new HashMap<>();
            params.put("country", countryCode.toUpperCase());
            params.put("language", languageCode);
            service.sendRequest(callback, new RequestParams(15, String.class, ErrorList.class), false, cachePrefix, url,
                    params, null, "GET", null, null);
        } else {
            listener.onFailed();
        }
    }

    public final void loadLocalizations(Context context, String countryCode, String languageCode, String fallbackCountry, String fallbackLanguage, Object callback) {

        // Fallback data is parsed only while fallbackJson is null, so a non-null result is kept
        // for all later calls.
        if (this.fallbackJson == null) {
            this.fallbackJson = parseLocalization(fallbackCountry, fallbackLanguage, localizationStorage.loadLocalizationData(context, fallbackCountry, fallbackLanguage).getData());
        }
        // The current locale is read from storage on every call, not from localizationCache.
        JSONObject currentJson = parseLocalization(countryCode, languageCode, localizationStorage.loadLocalizationData(context, countryCode, languageCode).getData());
        // A null currentJson always triggers the update and broadcast, even when the new parse is
        // also null.
        if (this.currentJson == null || !this.currentJson.equals(currentJson)) {
            this.currentJson = currentJson;
            LocalBroadcaster.getInstance(context).sendBroadcast(new Intent("action.localization.changed"));
        }
    }
    // END LOCALIZATION UPDATE components -------------------
}
