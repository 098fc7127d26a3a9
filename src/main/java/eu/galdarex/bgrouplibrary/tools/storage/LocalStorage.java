/*
 * Base class for small persistence helpers that keep Gson-serialized objects either as strings in
 * SharedPreferences or as files in the app's private files directory, with a bundled-asset
 * fallback. Subclasses pick the preferences file through getPreferenceName and the keys to watch
 * through getObservedKeys. The constructor registers the instance as a change listener on that
 * file, and onDestroy unregisters it. Each load returns a StorageEntity recording which source
 * supplied the data, and a read or parse failure falls back to the caller's default with
 * NO_SOURCE.
 */
package eu.galdarex.bgrouplibrary.tools.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import app.dispatch.CompatUtils;

import files.SurfaceConsumer;

import text.StringUtils;

public abstract class LocalStorage implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "LocalStorage";

    private final Gson mGson;

    /**
     * Where a loaded value came from; NO_SOURCE means the supplied default was returned.
     */
    public enum Source {
        PREFERENCES, APP_FOLDER, ASSETS, NO_SOURCE
    }

    public static class StorageEntity<T> {

        private final Source source;
        private final T data;

        public StorageEntity(Source source, T data) {
            this.source = source;
            this.data = data;
        }

        public T getData() {
            return data;
        }

        public Source getSource() {
            return source;
        }

    }

    public LocalStorage(Context context) {
        // getGson is overridable and runs from this constructor, so an override executes before
        // subclass fields are initialised.
        mGson = getGson();
        getPreferences(context).registerOnSharedPreferenceChangeListener(this);
    }

    public void onDestroy(Context context) {
        getPreferences(context).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Nullable
    public abstract String[] getObservedKeys();

    @Nullable
    public abstract String getPreferenceName();

    public void onKeyChanged(String key) {
        new StringBuilder().append(key).append(" changed!");
    }

    public Gson getGson() {
        return new Gson();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String pKey) {
        // Only keys listed by the subclass reach onKeyChanged, and a null list ignores every
        // change. The first matching entry ends the scan, so a duplicated key fires once.
        final String[] keys = getObservedKeys();
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            if (key != null && key.equals(pKey)) {
                onKeyChanged(key);
                return;
            }
        }
    }

    // setting style

    public boolean has(Context context, String key) {
        return getPreferences(context).contains(key);
    }

    @NonNull
    public <T> StorageEntity<T> load(Context context, String key, Class<T> tClass, @Nullable T defaultObject) {
        // Values are stored as JSON text under the key; an absent or empty string yields the
        // default with NO_SOURCE.
        final String value = getPreferences(context).getString(key, null);
        if (StringUtils.isNullOrEmpty(value)) {
            return new StorageEntity<>(Source.NO_SOURCE, defaultObject);
        }
        if (tClass.isInstance(String.class)) {
            return new StorageEntity<>(Source.PREFERENCES, (T) value);
        }
        try {
            // Gson parses the stored text into tClass. A String saved by store is JSON-quoted, so
            // abc is kept as "abc" and parses back to abc.
            return new StorageEntity<>(Source.PREFERENCES, mGson.fromJson(value, tClass));
        } catch (Exception e) {
            e.getMessage();
        }
        // Reached after a parse failure, which returns the default instead of throwing.
        return new StorageEntity<>(Source.NO_SOURCE, defaultObject);
    }

    public <T> void store(Context context, String key, T object) {
        // Null means delete: the key is removed, so a later load reports NO_SOURCE.
        if (object == null) {
            getPreferences(context).edit().remove(key).apply();
        } else {
            getPreferences(context).edit().putString(key, mGson.toJson(object)).apply();
        }
    }

    // file style

    public boolean has(Context context, File file) {
        final File localFile = getLocalFile(context, file);
        return localFile.exists();
    }

    public <T> void store(Context context, File file, T object) {
        // Null deletes the local file; the result of delete is ignored.
        if (object == null) {
            final File localFile = getLocalFile(context, file);
            if (localFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                localFile.delete();
            }
        } else if (object instanceof String) {
            // Strings are written raw, not JSON-quoted, which matches loadFromAppDir returning the
            // file text unchanged when tClass is String.
            CompatUtils.writeStringToFile(getLocalFile(context, file), (String) object);
        } else {
            CompatUtils.writeStringToFile(getLocalFile(context, file), mGson.toJson(object));
        }
    }

    @NonNull
    public <T> StorageEntity<T> load(Context context, File file, Class<T> tClass, @Nullable T defaultObject) {
        // Lookup order is the app files directory, then assets at the same relative path, then the
        // default.
        T data = loadFromAppDir(context, file, tClass);
        if (data != null) {
            return new StorageEntity<>(Source.APP_FOLDER, data);
        }
        data = loadFromAssets(context, file, tClass);
        // With no local file and no asset this gives (NO_SOURCE, defaultObject); with only an
        // asset it gives (ASSETS, parsed asset).
        return new StorageEntity<>(data != null ? Source.ASSETS : Source.NO_SOURCE, data != null ? data : defaultObject);
    }

    private File getBaseDir(Context context) {
        return context.getFilesDir();
    }

    private File getLocalFile(Context context, File file) {
        // The relative path is appended to the absolute files directory, so
        // "salescompany/salesCompany.json" becomes <filesDir>/salescompany/salesCompany.json.
        return new File(getBaseDir(context).getAbsolutePath() + "/" + file.getPath());
    }

    private SharedPreferences getPreferences(Context context) {
        // A null name selects the app's default preferences file. This is evaluated on every call,
        // so the name must stay the same for registration and unregistration to reach the same
        // file.
        return getPreferenceName() != null ? context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE) : PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns null for a missing, unreadable, empty or unparseable file, which load treats as a
     * signal to try the next source.
     */
    private <T> T loadFromAppDir(Context context, File file, Class<T> tClass) {
        String json = null;
        if (getLocalFile(context, file).exists()) {
            final File newFile = getLocalFile(context, file);
            if (newFile != null) {
                try {
                    json = SurfaceConsumer.readFile(newFile);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
        if (StringUtils.isNullOrEmpty(json)) {
            return null;
        }
        // String targets skip Gson, matching the raw write in the file-based store.
        if (tClass == String.class) {
            return (T) json;
        }
        try {
            return mGson.fromJson(json, tClass);
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }

    private <T> T loadFromAssets(Context context, File file, Class<T> tClass) {
        String json = null;
        try {

            // get from assets
            final StringBuilder builder = new StringBuilder();
            // A missing asset throws here; the catch below leaves json null.
            final InputStream inputStream = context.getAssets().open(file.getPath());
            try (BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                String line;
                // Lines are joined without their line breaks, which does not matter for JSON but
                // alters multi-line text.
                while ((line = in.readLine()) != null)
                    builder.append(line);
            }
            json = builder.toString();
        } catch (Exception e) {
            e.getMessage();
        }

        if (StringUtils.isNullOrEmpty(json)) {
            return null;
        }
        if (tClass == String.class) {
            return (T) json;
        }
        try {
            return mGson.fromJson(json, tClass);
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * Clears every key in this instance's preferences file; with a null preference name that is
     * the app-wide default file, shared with other storages. Files are left untouched.
     */
    public void clear(Context context) {
        getPreferences(context).edit().clear().apply();
    }

}
