package account

import android.content.Context

import androidx.lifecycle.LiveData

import app.util.AppUtils

import eu.galdarex.bgrouplibrary.data.helper.SecurityHelper
import eu.galdarex.bgrouplibrary.data.user.User

/**
 * onActive() and onInactive() must stay paired: each registers or removes the same preferenceListener instance on
 * the same prefs.
 */
class UserPrefsViewModel(context: Context) : LiveData<User?>() {

    // listener for changes of the shared preferences
    val preferenceListener = PreferenceListener(this)

    val userKey = "USER"


    val prefs = SecurityHelper.getEncryptedSharedPreferences()

    // loads the current user and starts listening for preference changes
    override fun onActive() {
        // The stored user is published first, before listening starts.
        postValue(AppUtils.loadUser())
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    // stops listening for preference changes
    override fun onInactive() {
        prefs.unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    fun publish(user: User?) {
        postValue(user)
    }
}
