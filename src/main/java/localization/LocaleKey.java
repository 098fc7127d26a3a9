package localization;

/**
 * The default country and language from the raw testshop resource. A single-language market needs
 * no language pick: its default locale counts as valid and configured.
 */
public final class LocaleKey {

    public Object country;

    public Object language;

    public boolean fetchingEnabled;

    public boolean enabled;

    public boolean valid;

    public boolean isSingleLanguage() {
        return enabled;
    }

    public void setSingleLanguage(boolean singleLanguage) {
        enabled = singleLanguage;
        valid = singleLanguage;
    }
}
