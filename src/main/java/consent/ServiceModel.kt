package consent

import app.model.ConsentCallAction
import com.usercentrics.sdk.UsercentricsConsentType

/** One consent service with its current consent and the history of changes to it. */
class ServiceModel(val serviceId: String, val templateId: String, val consent: Consent) {
    class Consent(val status: Boolean, val history: List<HistoryEntry>)

    class HistoryEntry(
        val action: ConsentCallAction,
        val status: Boolean,
        val type: UsercentricsConsentType,
        val language: String,
        val timestamp: Long,
    )
}
