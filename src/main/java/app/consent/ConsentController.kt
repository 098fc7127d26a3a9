/*
 * Applies user consent choices to the services held in settings, then records them and announces
 * the result. applyDecisions, acceptAll, denyAll and setCcpaOptOut each build new PurposeConsent
 * values from the current services and pass them to consentsService().updateConsents under
 * controllerId. Each then finishes with saveConsents, which builds the public consent list, may
 * publish it in the background, and emits an UpdatedConsentPayload. initialize must run first: it
 * restores controllerId, initializes the consent manager, wipes local and IAB storage when the
 * stored settings id differs, then fetches languages and loads settings. controllerId is the state
 * these calls share.
 */
package app.consent

import com.usercentrics.ccpa.CCPAData
import com.usercentrics.sdk.UpdatedConsentPayload
import com.usercentrics.sdk.UserDecision
import com.usercentrics.sdk.UsercentricsConsentHistoryEntry
import com.usercentrics.sdk.UsercentricsOptions
import com.usercentrics.sdk.UsercentricsServiceConsent
import consent2.AppDependencies
import app.error.AppException
import app.error.UnsupportedLanguageException
import app.db.migration.WrappedException
import app.events.ConsentEvents
import app.model.ConsentAction
import app.model.ConsentCallAction
import app.consent.PurposeConsent
import app.model.SettingsData
import app.state.UserSession
import device.storage.StorageManager
import app.time.DateTime

/**
 * Every dependency comes through context; options is handed to the consent manager in initialize
 * and its g flag is read in publishConsents.
 */
internal class ConsentController(
    val context: AppDependencies,
    val options: UsercentricsOptions
) : ConsentCoreInitializer() {

    /**
     * Stays empty until initialize finds a non-blank stored value. While it is blank,
     * sendUpdatedConsents falls back to the settings' controllerId, but updateConsents calls
     * receive it as it is.
     */
    var controllerId: String = ""

    /**
     * Builds a fresh snapshot on every read. The !! assertions throw NullPointerException if
     * settings, legal basis or current flow are null, so this is only usable once they have been
     * set.
     */
    override val currentState: MediationFacade
        get() = with(context) {
            val settings = settingsService().settings!!
            val settingsLanguage = settingsService().settings!!
            val legalBasis = translationService().legalBasis!!
            val currentFlow = settingsState().currentFlow!!
            val location = locationCache().location
            MediationFacade(
                settings.data,
                settingsLanguage.services,
                legalBasis,
                currentFlow,
                location
            )
        }

    /**
     * Ends in one of three ways: onSuccess at once when the language is already selected,
     * onFailure with UnsupportedLanguageException when the code is not listed, or otherwise
     * whatever manager.changeLanguage does with the callbacks.
     */
    override fun changeLanguage(
        language: String,
        onSuccess: () -> Unit,
        onFailure: (WrappedException) -> Unit
    ) {
        val manager = context.consentManager()
        // Let's do nothing if the language is the same that is currently used
        if (language == manager.selectedLanguage) {
            onSuccess.invoke()
            return
        }

        val settings = manager.dependencies.settingsHolder().settings
        val languageConfig = settings.languageConfig
        // The primary languageConfig wins when present, and the fallback is read only when it is
        // null. With neither, the list is empty and every language is rejected. Example: codes en
        // and de give [en, de], so 'fr' goes to onFailure.
        val supportedLanguages = if (languageConfig != null) {
            languageConfig.languages.entries.map { it.code }
        } else {
            val fallbackLanguageConfig = settings.fallbackLanguageConfig
            fallbackLanguageConfig?.languages?.entries?.map { it.code } ?: emptyList()
        }

        // Validate if the language is available or not
        if (!supportedLanguages.contains(language)) {
            val error = AppException(
                "Cannot change the language to '${language}' as it is not supported by your configuration. " +
                        "Please add it to your configuration at: Configuration Section > Setup Tab > Language Settings",
                null
            )
            onFailure(UnsupportedLanguageException(error))
            return
        }

        val failureCallback: (WrappedException) -> Unit = { onFailure(it) }
        val successCallback: () -> Unit = { onSuccess() }
        manager.changeLanguage(
            controllerId,
            language,
            { successCallback() },
            failureCallback
        )
    }

    /**
     * Only services whose templateId matches a key in decisionsMap change, and an essential
     * service is set true whatever was asked. Example: decisions (A,false),(B,true) with A
     * essential give A=true and B=true, while unnamed services keep their status. A null value
     * keeps the current status, and for a repeated a associate keeps the last b.
     */
    override fun applyDecisions(decisions: List<UserDecision>): ArrayList<UsercentricsServiceConsent> {
        val consentAction = ConsentAction.EXPLICIT

        val services = context.settingsHolder().settings.services
        val decisionsMap = decisions.associate { it.a to it.b }
        val decisionsServices = services.filter { decisionsMap.containsKey(it.templateId) }
        val updatedDecisions = decisionsServices.map {
            val newIsConsentEssential = if (it.isEssential) {
                true
            } else {
                decisionsMap[it.templateId] ?: it.consent.status
            }

            it.withConsent(PurposeConsent(it.consent.history, newIsConsentEssential))
        }

        // With no matching service nothing is updated, but saveConsents still runs and emits the
        // current state.
        if (updatedDecisions.isNotEmpty()) {
            context.consentsService().updateConsents(
                controllerId,
                updatedDecisions,
                ConsentCallAction.UPDATE_SERVICES,
                consentAction
            )
        }

        return saveConsents()
    }

    /**
     * Every service becomes true, essential or not, keeping its history, and the update is
     * recorded as ACCEPT_ALL_SERVICES.
     */
    override fun acceptAll(): ArrayList<UsercentricsServiceConsent> {
        val consentAction = ConsentAction.EXPLICIT

        with(context) {
            val updatedServices = settingsHolder().settings.services.map {
                it.withConsent(PurposeConsent(it.consent.history, true))
            }

            consentsService().updateConsents(
                controllerId,
                updatedServices,
                ConsentCallAction.ACCEPT_ALL_SERVICES,
                consentAction
            )
        }

        return saveConsents()
    }

    /**
     * Each new status equals isEssential, so essential services stay granted and all others become
     * false.
     */
    override fun denyAll(): ArrayList<UsercentricsServiceConsent> {
        val consentAction = ConsentAction.EXPLICIT

        with(context) {
            val updatedServices = settingsHolder().settings.services.map {
                it.withConsent(PurposeConsent(it.consent.history, it.isEssential))
            }

            consentsService().updateConsents(
                controllerId,
                updatedServices,
                ConsentCallAction.DENY_ALL_SERVICES,
                consentAction
            )
        }

        return saveConsents()
    }

    override fun setCcpaOptOut(isOptedOut: Boolean): ArrayList<UsercentricsServiceConsent> {
        val consentAction = ConsentAction.EXPLICIT

        with(context) {
            // When ccpa is null or its h is not true, the call falls back to denyAll or acceptAll,
            // which save on their own, so no CCPA data or timestamp is written.
            val isCCPAEnabled = settingsHolder().settings.ccpa?.h == true
            if (!isCCPAEnabled) {
                logger().warn("CCPA was not configured", null)
                return if (isOptedOut) {
                    denyAll()
                } else {
                    acceptAll()
                }
            }
            val ccpaProvider = ccpaDataProvider()
            // The time is written in epoch milliseconds under ccpa_timestamp_millis before
            // CCPAData is stored. initialize deletes this key when the settings id changes.
            val timestamp = DateTime().toEpochMillis()
            val storage = ccpaProvider.storage as StorageManager
            storage.defaultStorage.put("ccpa_timestamp_millis", timestamp.toString())
            val ccpaData = CCPAData(1, true, isOptedOut, ccpaProvider.agreementFlag)
            ccpaProvider.ccpaApi.store(ccpaData)

            val action = when (isOptedOut) {
                true -> ConsentCallAction.DENY_ALL_SERVICES
                false -> ConsentCallAction.ACCEPT_ALL_SERVICES
            }

            val updatedServices = settingsHolder().settings.services.map {
                // Matches acceptAll and denyAll. Example: isOptedOut=true for a non-essential
                // service gives false || false = false, while isOptedOut=false gives true for
                // every service.
                it.withConsent(PurposeConsent(it.consent.history, it.isEssential || isOptedOut.not()))
            }

            consentsService().updateConsents(controllerId, updatedServices, action, consentAction)
        }
        return saveConsents()
    }

    /**
     * Reads settings only. It copies each service's status and history into the public types, and
     * lastOrNull makes the last-entry type null for a service with empty history.
     */
    override fun getServiceConsents(): ArrayList<UsercentricsServiceConsent> {
        return context.settingsHolder().settings.services.map {
            val consent = it.consent
            val history = consent.history
            UsercentricsServiceConsent(
                it.templateId,
                consent.status,
                history.map { entry ->
                    UsercentricsConsentHistoryEntry(
                        entry.status,
                        entry.type,
                        entry.timestampInMillis
                    )
                },
                history.lastOrNull()?.type,
                it.dataProcessor,
                it.version,
                it.isEssential
            )
        }.let { ArrayList(it) }
    }

    /**
     * The variant is null when nothing was saved under ab_testing_variant.
     */
    override fun trackEvent(event: Int) {
        with(context) {
            val settingsId = consentManager().settingsId
            val analytics = analyticsFacade()
            val abTestingVariant = getAbTestingVariant()
            analytics.track(event, settingsId, abTestingVariant)
        }
    }

    /**
     * Writes the given value under ab_testing_variant only when it is non-blank and differs from
     * the stored one. The list parsed from settings is logged alongside it.
     */
    fun changeLanguage(language: String) {
        if (language.isNotBlank() && language != getAbTestingVariant()) {
            val abTestingVariants = context.settingsService().settings?.data?.B?.a(context.jsonParser())
                ?: emptyList()
            context.logger().debug(
                "Select AB Testing Variant '$language'. " +
                        "Admin Interface list: $abTestingVariants.", null
            )

            abTestingVariants.contains(language)
            // Save Variant Key in LocalStorage
            (context.prefsHolder() as StorageManager).defaultStorage.put("ab_testing_variant", language)
        }
    }

    /**
     * The payload's id is controllerId when non-blank, otherwise the settings' controllerId. The
     * CCPA string stays empty unless settings.ccpa?.h is true.
     */
    fun sendUpdatedConsents(status: String, services2: ArrayList<UsercentricsServiceConsent>) {
        val savedSettingsId = if (controllerId.isNotBlank()) {
            controllerId
        } else {
            context.settingsHolder().settings.controllerId
        }

        val ccpaString = if (context.settingsHolder().settings.ccpa?.h == true) {
            context.ccpaDataProvider().getCcpaData().toUspString()
        } else ""

        val updatedConsentsPayload = UpdatedConsentPayload(
            savedSettingsId,
            status,
            ccpaString,
            services2
        )
        // Listeners are reached through taskRunner().dispatchMain rather than called directly on
        // the current thread.
        context.taskRunner().dispatchMain { ConsentEvents.emit(updatedConsentsPayload) }
    }

    /**
     * Returns null when no variant was saved; initialize deletes this key when the settings id
     * changes.
     */
    fun getAbTestingVariant(): String? =
        (context.prefsHolder() as StorageManager).defaultStorage.preferences.getString("ab_testing_variant", null)

    /**
     * Returns the list without waiting. When options.g is true, publishing runs through
     * taskRunner().async, and its result goes to onServicesChangesPublished only on success.
     */
    fun publishConsents(): ArrayList<UsercentricsServiceConsent> {
        val serviceConsents = getServiceConsents()
        if (options.g) {
            context.taskRunner()
                .async { context.consentsService().publishServicesChanges(serviceConsents) }
                .onSuccess { context.consentsService().onServicesChangesPublished(it) }
        }
        return serviceConsents
    }

    /**
     * In the TCF flow the event is sent only from onSuccess of the asynchronous getTcString call,
     * so it can arrive after this returns. Other flows emit at once with an empty string. Either
     * way the same list is returned.
     */
    fun saveConsents(): ArrayList<UsercentricsServiceConsent> {
        val serviceConsents = publishConsents()

        with(context) {
            when (settingsState().currentFlow) {
                UserSession.TCF -> {
                    val sendConsents: (String) -> Unit = { sendUpdatedConsents(it, serviceConsents) }
                    taskRunner().async { tcfService().getTcString() }.onSuccess { tcString ->
                        sendConsents(tcString)
                    }
                }
                else -> sendUpdatedConsents("", serviceConsents)
            }
        }
        return serviceConsents
    }

    /**
     * Order matters: controllerId is restored before core.initialize, and storage is cleared
     * before languages load, so loadSettings starts from a new SettingsData. A WrappedException
     * from core.initialize goes to onFailure and stops the chain; any other exception propagates
     * to the caller.
     */
    suspend fun initialize(
        isInitialization: Boolean,
        onInitialized: () -> Unit,
        onFailure: (WrappedException) -> Unit
    ) {
        val storedControllerId = (context.prefsHolder() as StorageManager).getStorageSettings().controllerId
        if (storedControllerId.isNotBlank()) {
            controllerId = storedControllerId
        }

        context.consentFlags().isFirstInitialization = isInitialization

        val core = context.consentManager()
        try {
            core.initialize(options)
        } catch (e: WrappedException) {
            onFailure(e)
            return
        }

        // Captured here, so loadSettings later uses the id as it stood at this point.
        val currentControllerId = controllerId
        val onSettingsLoaded: () -> Unit = { onInitialized() }
        val settingsId = core.settingsId
        val dependencies = core.dependencies
        val storedSettingsId = (dependencies.prefsHolder() as StorageManager).getStorageSettings().settingsId
        // Data stored for another settings id is wiped before loading
        if (storedSettingsId.isNotBlank() && settingsId != storedSettingsId) {
            val storage = dependencies.prefsHolder() as StorageManager
            storage.logger.debug("Clearing local storage", null)
            listOf(
                "storage_version",
                "ccpa_timestamp_millis",
                "consents_buffer",
                "session_timestamp",
                "settings",
                "tcf",
                "session_buffer",
                "location",
                "injected_location",
                "ui_variant",
                "ab_testing_variant",
                "user_action_required"
            ).forEach { storage.defaultStorage.deleteKey(it) }
            listOf(
                "IABTCF_CmpSdkID",
                "IABTCF_CmpSdkVersion",
                "IABTCF_PolicyVersion",
                "IABTCF_gdprApplies",
                "IABTCF_PublisherCC",
                "IABTCF_PurposeOneTreatment",
                "IABTCF_UseNonStandardStacks",
                "IABTCF_TCString",
                "IABTCF_VendorConsents",
                "IABTCF_VendorLegitimateInterests",
                "IABTCF_PurposeConsents",
                "IABTCF_PurposeLegitimateInterests",
                "IABTCF_SpecialFeaturesOptIns",
                "IABTCF_PublisherConsent",
                "IABTCF_PublisherLegitimateInterests",
                "IABTCF_PublisherCustomPurposesConsents",
                "IABTCF_PublisherCustomPurposesLegitimateInterests",
                "IABTCF_EnableAdvertiserConsentMode",
                "IABTCF_AddtlConsent"
            ).forEach { storage.iabStorage.deleteKey(it) }
            // The US privacy string is removed with the IAB TCF keys, then cached data and the
            // in-memory settings are reset.
            storage.iabStorage.deleteKey("IABUSPrivacy_String")
            storage.cachedData = null
            dependencies.settingsHolder().settings = SettingsData()
        }

        val languagesService = dependencies.languagesService()
        val version = core.version
        val defaultLanguage = core.selectedLanguage
        val onLanguagesLoaded: () -> Unit = {
            core.loadSettings(currentControllerId, onSettingsLoaded, onFailure)
        }
        val task = languagesService.dispatcher.dispatch {
            languagesService.fetchLanguages(settingsId, version, defaultLanguage)
        }
        // The cast lets FailureMapper's untyped callback hand WrappedException values to
        // onFailure. Mode 3 passes a WrappedException cause through unchanged and wraps any other
        // Throwable.
        @Suppress("UNCHECKED_CAST")
        val failureCallback = onFailure as (Any?) -> Unit
        task.onFailure(FailureMapper(3, failureCallback))
        // Settings load only after languages succeed, and onInitialized is reached only through
        // loadSettings.
        task.onSuccess { onLanguagesLoaded() }
    }

    companion object
}
