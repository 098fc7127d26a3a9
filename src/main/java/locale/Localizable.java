package locale;

import localizable.KeyedTextView;
import localizable.LocalizableView;

/**
 * A localized view that reloads its text in onLocalizedTextChanged and takes another locale's
 * text from the cache in updateFromCache.
 */
public interface Localizable extends LocalizableView, KeyedTextView {

    void onLocalizedTextChanged();

    void updateFromCache(String countryCode, String languageCode);

    @Override
    default void refreshLocalization() {
        onLocalizedTextChanged();
    }

    @Override
    default void updateLocale(String countryCode, String languageCode) {
        updateFromCache(countryCode, languageCode);
    }
}
