// Stand-in for the Usercentrics consent SDK's task that shows its consent layer (no registry serves the SDK; its
// UI is not rebuilt): the layer closes at once without a choice, and the result callback gets the consents stored
// on the device, as the SDK reports a layer closed without interaction (type 4).
package consentsetup

import app.consent.ConsentResult
import app.consent.UsercentricsFacade
import com.usercentrics.sdk.UsercentricsReadyStatus

class ConsentLayerTask(private val sdk: Any?, private val params: SetupParams) : () -> Any? {

    override fun invoke(): Any? {
        val status = (sdk as UsercentricsFacade.ReadyState).result as UsercentricsReadyStatus?
        return params.resultCallback?.invoke(ConsentResult("", 4, status?.consents))
    }
}
