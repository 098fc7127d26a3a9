/*
 * Immutable pair of a display text and its locale, both set only at construction.
 */
package app.ui3;

import java.util.Locale;

public final class LanguageItem {
    public final Locale locale;
    public final String text;

    public LanguageItem(String str, Locale locale) {
        this.locale = locale;
        this.text = str;
    }
}
