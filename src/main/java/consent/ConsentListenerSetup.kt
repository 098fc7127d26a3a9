/*
 * Registers a callback that fires when Usercentrics is ready, so the consent status reaches
 * consentLiveData. One handler bound to the view model and live data is wrapped in two
 * ConsentStatusCallback objects, and a second handler combines them into the ready callback. It
 * runs at once if the facade already holds a result, otherwise it is queued.
 */
package consent

import androidx.lifecycle.MutableLiveData
import eu.galdarex.bgrouplibrary.repository.ConsentStatusCallback
import handlers.ConsentCallbackHandler
import app.consent.UsercentricsFacade

/**
 * Настройванне слухача гатоўнасці Usercentrics SDK.
 */
class ConsentListenerSetup(
    private val viewModel: ConsentViewModel,
    private val consentLiveData: MutableLiveData<String?>,
) {
    fun run() {
        // No repository means no callback is registered, and consentLiveData never receives a
        // value from here.
        if (viewModel.repository == null) return

        val callbackHandler = ConsentCallbackHandler(1, viewModel, consentLiveData)
        val onSettingsApplied = ConsentStatusCallback(callbackHandler, 0)
        val onConsentRejected = ConsentStatusCallback(callbackHandler, 1)
        val readyCallback = ConsentCallbackHandler(3, onSettingsApplied, onConsentRejected)

        // Калі вынік ужо ёсць, выклікаем адразу, інакш ставім у чаргу
        val readyState = UsercentricsFacade.readyState
        val result = readyState.result
        if (result != null) {
            readyCallback.invoke(result)
        } else {
            readyState.pendingCallbacks.add(readyCallback)
        }
    }
}
