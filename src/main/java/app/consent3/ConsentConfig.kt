/*
 * Bundles the given services, a variant number and a coroutine launcher, and runs an asynchronous
 * job built from the legacy settings, reporting its result to a caller-supplied handler.
 */
package app.consent3

import app.coroutines.CoroutineLauncher
import app.ui.LibraryResultHandler
import app.util5.VendorSettings
import ccpa.CcpaDataProvider
import consent.settings.SettingsHolder

class ConsentConfig(
    val settingsService: TcfConfig,
    val settingsLegacy: SettingsHolder,
    val translationService: ConsentStorage,
    val tcfInstance: VendorSettings,
    val ccpaInstance: CcpaDataProvider,
    val additionalConsentModeService: AbTestingResult,
    val variant: Int,
    val dispatcher: CoroutineLauncher
) {
    companion object

    fun collectConsent(handler: (Any?) -> Any?) {
        // Read once so the job and the result handler get the same settings object.
        val obj = settingsLegacy.settings
        dispatcher.async(ConsentLayerBuilder(this, obj, null)).subscribe(LibraryResultHandler(this, handler, obj))
    }
}
