/*
 * Stores raw localization JSON text as one file per country and language; for example, country
 * "de" and language "en" map to bgroup-localization/localization_de_en.json. Reading returns the
 * file text unparsed, from the files directory first and then from a bundled asset with the same
 * name, or null with NO_SOURCE.
 */
package eu.galdarex.bgrouplibrary.tools.storage;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;

public class LocalizationDataStorage extends LocalStorage {

    private static final String FILE_PATH = "bgroup-localization/localization_%s_%s.json";

    public LocalizationDataStorage(Context context) {
        super(context);
    }

    @Nullable
    @Override
    public String[] getObservedKeys() {
        return null;
    }

    @Nullable
    @Override
    public String getPreferenceName() {
        return null;
    }

    public StorageEntity<String> loadLocalizationData(Context context, String country, String language) {
        return super.load(context, new File(String.format(FILE_PATH, country, language)), String.class, null);
    }

    public void storeLocalizationData(Context context, String country, String language, String json) {
        // Passing null json deletes the local file for that country and language.
        super.store(context, new File(String.format(FILE_PATH, country, language)), json);
    }

}
