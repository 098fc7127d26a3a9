package app.consent2

import app.account.LibraryAccountResultCallbacks
import callbacks.ActionCallback
import com.usercentrics.sdk.UsercentricsOptions
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import com.usercentrics.sdk.v2.ruleset.data.RuleSet
import com.usercentrics.sdk.v2.ruleset.data.SessionGeoRule
import app.consent.FailureMapper
import common.SettingsIdStore
import consent2.AppDependencies
import app.errors.MessageException
import eu.galdarex.bgrouplibrary.activities.address.CallbackLambda
import kotlinx.serialization.decodeFromString
import loading.SettingsLoadTask
import serialization.JsonHolder
import tasks.FetchTask

class ConsentManager constructor(val application: AppDependencies) {
    var bannerRequired = false
    var version = ""
    val settingsIdStore = SettingsIdStore(0)
    var settingsId = ""
    var language = ""

    /**
     * Takes the settings id from the options or, when none is given, from the geo rule
     * that matches the user's location.
     */
    suspend fun resolveGeoRule(options: UsercentricsOptions) {
        language = options.b
        // A blank version becomes "latest".
        version = if (options.c.isBlank()) "latest" else options.c
        // A non-blank settings id from the options wins. No rule set is fetched, and
        // bannerRequired keeps its previous value.
        if (!options.a.isBlank()) {
            settingsId = options.a
            settingsIdStore.update(options.a)
            return
        }

        val locationHolder = application.ruleSetService.value
        val sessionStore = locationHolder.sessionStore

        val dataPair = sessionStore.fetchWithEtag(FetchTask(27, sessionStore, options.f))

        val model = JsonHolder.json.decodeFromString<RuleSet>(dataPair.body)
        var curLocation: UsercentricsLocation = dataPair.location()

        // When the fetched location is empty, the device location replaces it. Without a
        // device location this throws.
        if (curLocation.isEmpty()) {
            val locationService = locationHolder.locationService
            if (!locationService.hasLocation()) {
                throw MessageException("Unable to find user current location.", null)
            }
            curLocation = locationService.location
        }

        // The rules are searched by the location's region first. Only when nothing matches is its
        // country tried.
        val matchedRule = model.a.let { rules ->
            rules.find { it.b.contains(curLocation.regionCode) } ?: rules.find { it.b.contains(curLocation.countryCode) }
        }

        // A matched rule always gives a false banner flag. With no match, model.b supplies both
        // the id and the flag.
        val (ruleId, isGeoLocationRule) = matchedRule?.let { it.a to false }
            ?: model.b.let { it.a to it.b }

        val sessionRule = SessionGeoRule(ruleId, isGeoLocationRule, curLocation)

        settingsId = sessionRule.a
        settingsIdStore.update(sessionRule.a)
        bannerRequired = sessionRule.b

        // The location stored is the same one used for matching, so it may be the device location.
        application.locationServiceProvider.value.updateLocation(sessionRule.c)
    }

    /**
     * Loads the settings for the given controller id.
     */
    fun loadSettings(controllerId: String, onSuccess: () -> Unit, onFailure: (Throwable) -> Unit) {
        // A blank controller id marks the load as using a preset controller.
        val presetController = controllerId.isBlank()
        val task = application.dispatcher().dispatch(ConsentLoadTask(this, presetController, controllerId, null))
        task.onSuccess(ActionCallback(onSuccess, 27))
        task.onFailure(FailureMapper(1, onFailure))
    }

    /**
     * Loads the settings with their translations; without a language the current one is used.
     */
    fun loadLocalizedSettings(controllerId: String, language: String?, onSuccess: () -> Unit, onFailure: (Throwable) -> Unit) {
        // The settings id and version are read now, so later changes do not affect this load.
        val settingsId = this.settingsId
        val localize = LibraryConsentBackgroundTask(language, this, onSuccess)
        val settingsService = application.settingsService.value
        val version = this.version
        // A null language loads the current language's file, and the task then leaves the
        // manager's language unchanged.
        val jsonFileLanguage = language ?: this.language
        val callback = CallbackLambda(9, settingsService, localize)
        val loader = settingsService.loader
        val loadTask = SettingsLoadTask(loader, controllerId, settingsId, version, jsonFileLanguage, null)
        val task = loader.dispatcher.dispatch(loadTask)
        task.onSuccess(LibraryAccountResultCallbacks(callback, 9))
        task.onFailure(FailureMapper(5, onFailure))
    }
}
