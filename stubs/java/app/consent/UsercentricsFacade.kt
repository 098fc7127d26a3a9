// Stand-in for the Usercentrics consent SDK's entry point (Usercentrics.initialize, isReady,
// getCMPData().settings and changeLanguage; no registry serves the SDK). initialize reads the
// consents this device stored under the settings id and reports ready: consent is to be collected
// while none are stored. The consent texts can be shown in the languages the app has resources for.
package app.consent

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.usercentrics.sdk.UsercentricsOptions
import com.usercentrics.sdk.UsercentricsReadyStatus
import com.usercentrics.sdk.UsercentricsServiceConsent
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import java.util.Locale

class UsercentricsFacade {

    /** The ready result once known, and the callbacks waiting for it. */
    class ReadyState {
        @Volatile
        var result: Any? = null

        val pendingCallbacks = ArrayList<(Any?) -> Unit>()
    }

    companion object {
        @Volatile
        var ready = false

        var pendingTask: Any? = null

        val readyState = ReadyState()

        /** The settings of the started SDK: the language in use and the languages offered. */
        @Volatile
        var settings = UsercentricsSettings(Locale.getDefault().language)

        /** Switches the consent texts to language when it is offered, else reports the failure. */
        fun changeLanguage(language: String, onSuccess: () -> Any?, onFailure: (Any?) -> Any?) {
            if (language in settings.languagesAvailable) {
                settings = settings.copy(language = language)
                onSuccess()
            } else {
                onFailure(IllegalArgumentException("The language $language is not available"))
            }
        }

        fun initialize(options: UsercentricsOptions, context: Context) {
            val stored = context.getSharedPreferences("usercentrics", Context.MODE_PRIVATE)
                .getString("consents:" + options.settingsId, null)
            val consents: List<UsercentricsServiceConsent> = if (stored == null) emptyList()
                else Gson().fromJson(stored, object : TypeToken<List<UsercentricsServiceConsent>>() {}.type)
            val languages = context.assets.locales.map { Locale.forLanguageTag(it).language }.filter { it.isNotEmpty() }.distinct()
            val language = options.defaultLanguage.ifBlank { Locale.getDefault().language }
            settings = UsercentricsSettings(language, (listOf(language) + languages).distinct())
            val callbacks: List<(Any?) -> Unit>
            synchronized(readyState) {
                readyState.result = UsercentricsReadyStatus(stored == null, consents)
                ready = true
                callbacks = ArrayList(readyState.pendingCallbacks)
                readyState.pendingCallbacks.clear()
            }
            callbacks.forEach { it(readyState.result) }
        }
    }
}
