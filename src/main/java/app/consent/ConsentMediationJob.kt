/*
 * Passes each service consent on to its mediated SDK, records the outcome and logs it. execute
 * reads settings and the CCPA value from facade.appDependencies and works out an effective accept
 * flag for each consent. It then sends that flag either to the PlatformSettings target, for a
 * fixed set of template ids, or to the MediationMapping found by template id. Each handled consent
 * becomes a ConsentApplied entry. Every entry is logged through the container's logger after the
 * result payload is built.
 */
package app.consent

import analytics.adapter.AdjustSettings
import analytics.adapter.PlatformSettings
import app.bgroup.delegates.MultiCallbackHandler
import app.mediation.MediationMapping
import app.services.ServiceContainer
import com.usercentrics.sdk.UsercentricsServiceConsent
import com.usercentrics.sdk.mediation.data.ConsentApplied
import com.usercentrics.sdk.mediation.data.MediationResultPayload
import consent.settings.SettingsHolder

class ConsentMediationJob(
    private val facade: MediationFacade,
    private val consents: List<UsercentricsServiceConsent>
) {

    fun execute(): MediationResultPayload {

        val deps = facade.appDependencies
        // This cast and the casts below throw ClassCastException when a dependency holds an object
        // of another type.
        val settingsHolder = deps.settingsHolder.value as SettingsHolder
        val ccpaSettings = settingsHolder.settings.d

        val isCcpaEnabled = ccpaSettings?.h ?: false

        // The CCPA value is read only when h is true. Otherwise ccpaAgreement stays null and each
        // consent keeps its own status.
        val ccpaAgreement = if (isCcpaEnabled) {
            deps.ccpaDataProvider.value.readCcpaData().c
        } else null

        val mediationAppContext = deps.serviceContainer.value as ServiceContainer
        val mediationEntries = mediationAppContext.config

        val callbackHandler = mediationEntries.handler as MultiCallbackHandler
        val consentDefinitions = mediationEntries.mappings as Map<String, MediationMapping>
        val gtagTarget = callbackHandler.target as PlatformSettings

        // When a consent with the first listed template id is present, all eleven listed ids skip
        // consentDefinitions and go to gtagTarget instead. Without it, those ids are looked up in
        // consentDefinitions like any other id.
        val isGtagProviderIncluded =
            consents.any { it.templateId == "Jy6PlrM3" }

        val appliedEntries = mutableListOf<ConsentApplied>()

        for (consent in consents) {

            val categoryGroup = consent.templateId

            // Effective consent logic
            var isAccepted = if (!consent.isEssential) {
                // Essential services are always accepted. For the others, a CCPA value overrides
                // status and is inverted. With ccpaAgreement true every non-essential consent
                // becomes false, and with it false every one becomes true.
                if (ccpaAgreement != null) !ccpaAgreement else consent.status
            } else true

            if (isGtagProviderIncluded &&
                categoryGroup in listOf(
                    "Jy6PlrM3",
                    "weoN4Lb_MjWLuu",
                    "ocv9HNX_g",
                    "S1_9Vsuj-Q",
                    "t-TPeXsRi",
                    "QcD9GVNXZ",
                    "tMLzMavbHZoxW0",
                    "6-qobRfu",
                    "Skj79NodobQ",
                    "HJSPc4ids-Q",
                    "gUbemZYaQwqxss"
                )
            ) {

                // The first listed id calls applyAdjust without the accept flag. Every other id
                // passes isAccepted under a fixed key. In both cases the returned value is
                // recorded as the entry's mediation result.
                val adjust = when (categoryGroup) {
                    "Jy6PlrM3" -> AdjustSettings("Adjust", gtagTarget.applyAdjust())
                    "weoN4Lb_MjWLuu" -> AdjustSettings("AppleAds", gtagTarget.applyConsent("apple_ads", isAccepted))
                    "ocv9HNX_g" -> AdjustSettings("Facebook", gtagTarget.applyConsent("facebook", isAccepted))
                    "S1_9Vsuj-Q" -> AdjustSettings("GoogleAds", gtagTarget.applyConsent("adwords", isAccepted))
                    "t-TPeXsRi" -> AdjustSettings("GoogleMarketingPlatform", gtagTarget.applyConsent("google_marketing_platform", isAccepted))
                    "QcD9GVNXZ" -> AdjustSettings("Snapchat", gtagTarget.applyConsent("snapchat", isAccepted))
                    "tMLzMavbHZoxW0" -> AdjustSettings("Tencent", gtagTarget.applyConsent("tencent", isAccepted))
                    "6-qobRfu" -> AdjustSettings("TikTokSan", gtagTarget.applyConsent("tiktok_san", isAccepted))
                    "Skj79NodobQ" -> AdjustSettings("Twitter", gtagTarget.applyConsent("twitter", isAccepted))
                    "HJSPc4ids-Q" -> AdjustSettings("YahooGemini", gtagTarget.applyConsent("yahoo_gemini", isAccepted))
                    "gUbemZYaQwqxss" -> AdjustSettings("YahooJapanSearch", gtagTarget.applyConsent("yahoo_japan_search", isAccepted))
                    else -> AdjustSettings("UNKNOWN", false)
                }

                appliedEntries.add(
                    ConsentApplied(
                        adjust.name,
                        categoryGroup,
                        isAccepted,
                        adjust.isMediated
                    )
                )
                continue
            }

            // A consent whose template id has no mapping produces no entry and no log line.
            val mapping = consentDefinitions[categoryGroup] ?: continue

            // The second argument tells the mapping whether a CCPA value was used to work out
            // isAccepted.
            val isMediationSuccessful =
                mapping.applyConsent(
                    isAccepted,
                    ccpaAgreement != null
                )

            appliedEntries.add(
                ConsentApplied(
                    mapping.sdkName(),
                    categoryGroup,
                    isAccepted,
                    isMediationSuccessful
                )
            )
        }

        // The payload holds the same list that the loop below reads, and logging only reads the
        // entries.
        val result = MediationResultPayload(appliedEntries)

        // 🔥 IMPORTANT: Logging step comes BEFORE return
        for (entry in appliedEntries) {

            // Only entries whose d is true get the prefix. For the rest the consent message is
            // replaced by the report text, so their log line keeps a but drops the consent state.
            val mediationPrefix =
                if (entry.d) "Applied " else ""

            var consentMessage =
                "Consent is ${entry.c.toString().uppercase()}"

            if (!entry.d) {
                consentMessage =
                    "Unable to pass consent. Please, report this issue to Usercentrics. " +
                            "https://usercentricssupport.zendesk.com/hc/en-us/requests/new"
            }

            val finalMessage =
                "[Mediation] ${mediationPrefix}${entry.a} - $consentMessage"

            // One message per entry goes to logger.d, with null as the second argument.
            mediationAppContext.logger.d(finalMessage, null)
        }

        return result
    }
}
