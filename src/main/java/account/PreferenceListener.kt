package account

import android.content.SharedPreferences
import app.util.AppUtils

/**
 * Publishes the stored user again whenever its secure preference entry changes.
 */
class PreferenceListener(private val userPrefs: UserPrefsViewModel) : SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        if (key == userPrefs.userKey) {
            userPrefs.publish(AppUtils.loadUser())
        }
    }
}
