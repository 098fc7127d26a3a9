package account

import android.content.Context

import androidx.lifecycle.H_2

import app.util.AppUtils

import eu.galdarex.bgrouplibrary.data.helper.SecurityHelper
import eu.galdarex.bgrouplibrary.data.user.User

/**
 * g() and h() must stay paired: each registers or removes the same preferenceListener instance on
 * the same prefs.
 */
class UserPrefsViewModel(context: Context) : H_2<User?>() {

    // listener for changes of the shared preferences
    val preferenceListener = PreferenceListener(this)

    val userKey = "USER"


    val prefs = SecurityHelper.getEncryptedSharedPreferences()

    // loads the current user and starts listening for preference changes
    override fun g() {
        // The stored user is published first, before listening starts.
        i(AppUtils.loadUser())
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    // stops listening for preference changes
    override fun h() {
        prefs.unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }


}
