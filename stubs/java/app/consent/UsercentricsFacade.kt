// Stand-in for the Usercentrics consent SDK's entry point (Usercentrics.initialize and isReady; no
// registry serves the SDK). initialize reads the consents this device stored under the settings id
// and reports ready: consent is to be collected while none are stored.
package app.consent

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.usercentrics.sdk.UsercentricsOptions
import com.usercentrics.sdk.UsercentricsReadyStatus
import com.usercentrics.sdk.UsercentricsServiceConsent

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

        fun initialize(options: UsercentricsOptions, context: Context) {
            val stored = context.getSharedPreferences("usercentrics", Context.MODE_PRIVATE)
                .getString("consents:" + options.settingsId, null)
            val consents: List<UsercentricsServiceConsent> = if (stored == null) emptyList()
                else Gson().fromJson(stored, object : TypeToken<List<UsercentricsServiceConsent>>() {}.type)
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
