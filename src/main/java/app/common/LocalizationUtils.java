/*
 * Looks up a key in the JSON held by AppInfoItem.testShop through LocalizationManager with no
 * format arguments. It returns null when the result equals the key unchanged, and the localized
 * text otherwise.
 */
package app.common;

import eu.galdarex.bgrouplibrary.data.LocalizedString;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import org.json.JSONObject;

public final class LocalizationUtils {
    public static JSONObject translations;
    public static LocalizationUtils instance;

    public static String translate(String str) {
        JSONObject translations = AppInfoItem.testShop;
        Object[] formatArgs = new Object[0];
        String localized = LocalizationManager.localizeWithFormatArgs(translations, str, LocalizedString.State.LOCALIZED, formatArgs).toString();
        if (str.equals(localized)) {
            return null;
        }
        return localized;
    }
}
