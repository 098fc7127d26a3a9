package app.consent.config

/** Reports a consent session, by its settings id, to the consent provider's billing. */
interface BillingApi {
    fun reportSession(settingsId: String)
}
