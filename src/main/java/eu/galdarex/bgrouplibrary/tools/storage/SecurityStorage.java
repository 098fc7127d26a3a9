/*
 * Saves SecurityMeasures per id in the app's default shared preferences, each under the key prefix
 * plus its id, together with a comma-joined list of all ids. loadMeasures reads the id list and
 * then each entry, so a listed id whose entry is missing or unreadable maps to an empty
 * SecurityMeasures. storeMeasures writes the entry first and then replaces the whole id list with
 * the given collection, so callers must pass every id they want kept.
 */
package eu.galdarex.bgrouplibrary.tools.storage;

import app.dispatch.ViewStringHelpers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.galdarex.bgrouplibrary.data.SecurityMeasures;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SecurityStorage extends LocalStorage {

    private static final String PREF_SECURITY_MEASURES = "pref.security.measures.%s";
    private static final String PREF_SECURITY_MEASURES_IDS = "pref.security.measures.ids";

    public SecurityStorage(Context context) {
        super(context);
    }

    @Nullable
    @Override
    public String[] getObservedKeys() {
        return new String[]{
                PREF_SECURITY_MEASURES,
                PREF_SECURITY_MEASURES_IDS,
        };
    }

    @Nullable
    @Override
    public String getPreferenceName() {
        return null; // normal default shared preferences
    }

    public Map<String, SecurityMeasures> loadMeasures(Context context) {
        final Map<String, SecurityMeasures> map = new HashMap<>();
        for (String id : loadIds(context)) {
            final StorageEntity<SecurityMeasures> entity = loadMeasures(context, id);
            // A duplicated id in the list collapses into one map entry.
            map.put(id, entity.getData());
        }
        return map;
    }

    private StorageEntity<SecurityMeasures> loadMeasures(Context context, String id) {
        return super.load(context, ViewStringHelpers.copyAndAppend("pref.security.measures.", id), SecurityMeasures.class, new SecurityMeasures());
    }

    @NonNull
    private String[] loadIds(Context context) {
        // The id list is itself stored through Gson as a JSON string; for example, ids a and b are
        // saved as "a,b" in quotes and parse back to a,b, which splits into two ids.
        final String joined = load(context, PREF_SECURITY_MEASURES_IDS, String.class, "").getData();
        // An empty or absent list gives no ids rather than a single empty id.
        return TextUtils.isEmpty(joined) ? new String[0] : joined.split(",");
    }

    public void storeMeasures(Context context, @NonNull Collection<String> ids, @NonNull String id, @NonNull SecurityMeasures measures) {
        super.store(context, "pref.security.measures." + id, measures);
        // Ids must not contain commas, because loadIds splits the joined list on them.
        super.store(context, PREF_SECURITY_MEASURES_IDS, TextUtils.join(",", ids));
    }

}
