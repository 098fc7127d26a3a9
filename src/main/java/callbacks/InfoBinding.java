/*
 * Compares the country and language now stored with the codes captured before the save. A fetch of
 * localizations starts only when both stored codes exist and at least one differs. Every other
 * outcome calls onFailed on the same listener.
 */
package callbacks;

import android.content.Context;

import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository;
import eu.galdarex.bgrouplibrary.repository.RequestState;
import eu.galdarex.bgrouplibrary.repository.ResponseCallback;
import eu.galdarex.bgrouplibrary.tools.LocalizationLoadListener;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

/**
 * Runs when the company has been reloaded after a new country and language were saved: texts of a
 * changed country or language are fetched first, and the listener hears when loading has ended.
 */
public final class InfoBinding implements ResponseCallback {
    public final CountryLanguageRepository repository;
    public final Context context;
    public final LocalizationLoadListener listener;
    /**
     * A null previous code counts as changed whenever the stored code is not null, because equals
     * on a non-null string returns false for null.
     */
    public final String previousCountryCode;
    public final String previousLanguageCode;

    public InfoBinding(CountryLanguageRepository repository, Context context, LocalizationLoadListener listener,
                       String previousCountryCode, String previousLanguageCode) {
        this.repository = repository;
        this.context = context;
        this.listener = listener;
        this.previousCountryCode = previousCountryCode;
        this.previousLanguageCode = previousLanguageCode;
    }

    @Override
    public void onResult(RequestState requestState, Object response) {
        // Both codes are read again when the result arrives, so they hold what the repository
        // stores after the reload has answered.
        String countryCode = repository.getCountryCode(context);
        String languageCode = repository.getLanguageCode(context);
        // For example, previous de/de and stored at/de is a country change and leads to a fetch.
        // Stored de/de, or either stored code null, goes to onFailed.
        if (countryCode != null && languageCode != null
                && (!countryCode.equals(previousCountryCode) || !languageCode.equals(previousLanguageCode))) {
            LocalizationManager.instance.fetchLocalizations(context, countryCode, languageCode, listener);
        } else {
            listener.onFailed();
        }
    }
}
