package app.settings.fetch

import android.util.Log

/** Debug lines of the settings fetch. */
object DebugLog {
    fun debug(message: String, cause: Throwable?) {
        Log.d("SettingsFetch", message, cause)
    }
}
