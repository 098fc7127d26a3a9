/*
 * Passes a consent decision to the Chartboost SDK and picks the privacy framework from manageData.
 * True records a CCPA sale opt-in or opt-out; false records both GDPR and LGPD consent. Each
 * companion helper builds one consent object and adds it to Chartboost.
 */
package analytics.adapter

import android.content.Context
import app.logging.AppLogger
import app.mediation.MediationMapping
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.privacy.model.CCPA
import com.chartboost.sdk.privacy.model.GDPR
import com.chartboost.sdk.privacy.model.LGPD

class ChartboostAdapter(
    private val settings: AppLogger,
    private val context: Context?,
) : MediationMapping() {

    override val name: String = "Chartboost"

    override fun setConsent(
        canProcess: Boolean,
        manageData: Boolean,
    ): Boolean {
        // Any exception is logged and turns into false, including a missing Chartboost class from
        // Class.forName or a null context at the !! check.
        return try {
            Class.forName("com.chartboost.sdk.Chartboost")
            val appContext = context!!

            // Distribute controls to the relevant framework equivalents
            if (manageData) {
                setCcpaConsent(appContext, canProcess)
            } else {
                setGdprConsent(appContext, canProcess)
                setLgpdConsent(appContext, canProcess)
            }
            true
        } catch (e: Exception) {
            logError(e)
            false
        }
    }

    override fun getSettings(): AppLogger {
        return settings
    }

    companion object {
        fun setCcpaConsent(context: Context, consented: Boolean) {
            val consentValue = if (consented) CCPA.CCPA_CONSENT.OPT_IN_SALE
            else CCPA.CCPA_CONSENT.OPT_OUT_SALE
            Chartboost.addDataUseConsent(context, CCPA(consentValue))
        }

        fun setGdprConsent(context: Context, consented: Boolean) {
            // Consent maps to BEHAVIORAL and refusal maps to NON_BEHAVIORAL.
            val consentValue = if (consented) GDPR.GDPR_CONSENT.BEHAVIORAL
            else GDPR.GDPR_CONSENT.NON_BEHAVIORAL
            Chartboost.addDataUseConsent(context, GDPR(consentValue))
        }

        fun setLgpdConsent(context: Context, consented: Boolean) {
            // LGPD takes the boolean as it is, with no enum mapping.
            Chartboost.addDataUseConsent(context, LGPD(consented))
        }
    }
}
