package localization;

import localizable.KeyedTextView;
import localizable.LocalizableView;

/**
 * A localized view whose refreshes LocalizationManager hands to the SignInFailureCallback members.
 */
public interface Localizable extends LocalizableView, KeyedTextView, SignInFailureCallback {

    @Override
    default void refreshLocalization() {
        refreshText();
    }

    @Override
    default void updateLocale(String countryCode, String languageCode) {
        onLanguageChanged(countryCode, languageCode);
    }
}
