/*
 * Thin wrapper over SharedPreferences that removes a key or writes a string, committing each
 * change asynchronously with apply.
 */
package device.storage

import android.content.SharedPreferences

class PrefsStore(val prefs: SharedPreferences) {

    fun removeKey(key: String) {
        prefs.edit().remove(key).apply()
    }

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }
}
