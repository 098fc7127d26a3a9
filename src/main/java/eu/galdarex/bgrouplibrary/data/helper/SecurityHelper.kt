package eu.galdarex.bgrouplibrary.data.helper

import android.content.Context
import android.content.SharedPreferences

/**
 * Holds the user, the tokens, the Firebase tokens and the database passphrase in the app's private
 * preference file "ENCRYPTED_SHARED_PREF". The values are kept as plain strings there: the host the
 * app runs on here has no Android Keystore to hold an encryption key.
 */
object SecurityHelper {

    private var preferences: SharedPreferences? = null

    fun init(context: Context) {
        preferences = context.getSharedPreferences("ENCRYPTED_SHARED_PREF", Context.MODE_PRIVATE)
    }

    fun getEncryptedSharedPreferences(): SharedPreferences =
        preferences ?: throw IllegalStateException("SecurityHelper.init was not called")

    fun getStringFromSecureSharedPreferences(key: String, defaultValue: String?): String? =
        getEncryptedSharedPreferences().getString(key, defaultValue)

    fun setStringToSecureSharedPreferences(key: String, value: String?) {
        getEncryptedSharedPreferences().edit().putString(key, value).apply()
    }

    fun deleteSecureSharedPreference(key: String) {
        getEncryptedSharedPreferences().edit().remove(key).apply()
    }
}
