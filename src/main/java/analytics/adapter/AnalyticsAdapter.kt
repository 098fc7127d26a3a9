/*
 * Bridges a consent decision to one Firebase service chosen by type. Type 0 switches Crashlytics
 * crash collection on or off, and every other type sets Firebase Analytics consent. Each branch
 * returns true on success; when the Firebase call throws, it passes the exception to logError and
 * returns false.
 */
package analytics.adapter

import app.logging.AppLogger
import app.mediation.MediationMapping
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

// type 0 selects Crashlytics, type 1 selects Firebase Analytics.
class AnalyticsAdapter(
    private val settings: AppLogger,
    private val type: Int
) : MediationMapping() {

    /**
     * Only type 1 is named Firebase; any other value, including 0, is named Crashlytics.
     */
    override val name: String = when (type) {
        1 -> "Firebase"
        else -> "Crashlytics"
    }

    override fun setConsent(
        canProcess: Boolean,
        manageData: Boolean
    ): Boolean {
        // Each branch returns from setConsent directly, so the when only selects the branch.
        return when(type) {
            // Crashlytics collection is controlled solely by this variable
            0 -> {
                try {
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.setCrashlyticsCollectionEnabled(
                        canProcess
                    )
                    return true
                } catch (e: Exception) {
                    logError(e)
                    return false
                }
            }

            // All four consent types follow canProcess
            else -> {
                try {
                    // Example: canProcess false gives DENIED for analytics storage, ad storage, ad
                    // user data and ad personalization, so nothing is granted.
                    val consentSettings = mutableMapOf(
                        ConsentType.ANALYTICS_STORAGE to
                            if(canProcess) ConsentStatus.GRANTED else ConsentStatus.DENIED,

                        ConsentType.AD_STORAGE to
                            if(canProcess) ConsentStatus.GRANTED else ConsentStatus.DENIED,
                    )

                    consentSettings[ConsentType.AD_USER_DATA] =
                        if(canProcess) ConsentStatus.GRANTED else ConsentStatus.DENIED
                    consentSettings[ConsentType.AD_PERSONALIZATION] =
                        if(canProcess) ConsentStatus.GRANTED else ConsentStatus.DENIED
                    // The whole map goes to Firebase in one setConsent call.
                    Firebase.analytics.setConsent(consentSettings)
                    return true
                } catch (e: Exception) {
                    logError(e)
                    return false
                }
            }
        }
    }

    override fun getSettings(): AppLogger {
        return settings
    }
}
