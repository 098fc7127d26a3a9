package app.mediation

import app.logging.AppLogger

/**
 * Passes one consent decision on to a third-party SDK; each subclass names its SDK and applies the
 * decision there.
 */
abstract class MediationMapping {
    abstract val name: String

    /** True when the SDK took the setting. */
    abstract fun setConsent(canProcess: Boolean, manageData: Boolean): Boolean

    abstract fun getSettings(): AppLogger

    fun applyConsent(canProcess: Boolean, manageData: Boolean): Boolean = setConsent(canProcess, manageData)

    fun sdkName(): String = name

    fun logError(e: Exception) {
        getSettings().logError("Consent mediation for $name failed", e)
    }
}
