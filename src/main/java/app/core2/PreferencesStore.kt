/*
 * Writes and reads simple values in the app's private shared preferences file.
 */
package app.core2

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class PreferencesStore(context: Context)
{
    /**
     * The file name matches the one Android uses for default preferences, so both read and write
     * the same values.
     */
    val prefs: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * Each call writes one key in its own edit; null or any other type throws.
     */
    fun saveValue(value: Any?, key: String?) {
        when (value) {
            is Boolean -> prefs.edit { putBoolean(key, value) }
            is String -> prefs.edit { putString(key, value) }
            is Int -> prefs.edit { putInt(key, value) }
            is Float -> prefs.edit { putFloat(key, value) }
            is Long -> prefs.edit { putLong(key, value) }
            else -> throw RuntimeException("not implemented yet")
        }
    }

    /** The stored value under [key], or null when nothing is stored there. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getSavedValue(key: String): T? = prefs.all[key] as T?
}
