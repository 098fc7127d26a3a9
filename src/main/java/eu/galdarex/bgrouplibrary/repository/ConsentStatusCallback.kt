/*
 * Turns a consent SDK result into a Consent for the handler; the kind fixed at construction
 * decides whether the argument is read as a ready status or ignored.
 */
package eu.galdarex.bgrouplibrary.repository

import handlers.ConsentCallbackHandler
import com.usercentrics.sdk.UsercentricsReadyStatus
import eu.galdarex.bgrouplibrary.data.userconsent.Consent
import eu.galdarex.bgrouplibrary.data.userconsent.ConsentStatus

class ConsentStatusCallback(private val  callback: ConsentCallbackHandler, private val kindOfAction: Int): Function1<Any, Unit> {

    override fun invoke(p1: Any): Unit {
        // Kind 0 casts the argument, so any other type throws; shouldCollectConsent true gives
        // SHOW, false gives GIVEN, each with the status's consents.
        when(kindOfAction) {
            0 -> {
                val status = (p1 as UsercentricsReadyStatus)
                if(status.shouldCollectConsent) callback.invoke(Consent(ConsentStatus.SHOW, status.consents))
                else if(!status.shouldCollectConsent) callback.invoke(Consent(ConsentStatus.GIVEN, status.consents))
            } else -> {
               // Every other kind reports ERROR with no consents.
               val consent = Consent(ConsentStatus.ERROR, null)
                callback.invoke(consent)
            }
        }
    }
}
