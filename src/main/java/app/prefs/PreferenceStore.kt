package app.prefs

import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.common.MainApplication
import app.json.GsonProvider

/**
 * The app's default shared preferences (the ones ServiceRepository reads the cost centre setting
 * from), with stored objects kept as JSON.
 */
object PreferenceStore {

    @JvmField
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.appInstance)

    /** The object stored as JSON under key, or fallback when nothing is stored. */
    @JvmStatic
    fun <T> readObject(key: String, type: Class<T>, fallback: T?): T? =
        preferences.getString(key, null)?.let { GsonProvider.gson.fromJson(it, type) } ?: fallback

    @JvmStatic
    fun saveBoolean(value: Boolean, key: String) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
