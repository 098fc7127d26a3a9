/*
 * Reads the stored allow flag for one custom consent type from the repository's preferences and
 * writes it into liveData. Each of the four types reads its own "<TYPE>_ALLOWED" key with default
 * false. A null type or a missing repository also gives false.
 */
package consent

import androidx.lifecycle.MutableLiveData
import eu.galdarex.bgrouplibrary.data.userconsent.CustomConsentTypes

/**
 * Загрузка захаванай згоды з налад для канкрэтнага тыпу згоды.
 */
class ConsentStateLoader(
    private val liveData: MutableLiveData<Boolean>,
    private val viewModel: ConsentViewModel,
    private val consentType: CustomConsentTypes?,
) {
    fun run() {
        viewModel.repository?.let {
            val prefs = it.consentPreferences.prefs

            val isAllowed = when (consentType) {
                CustomConsentTypes.ANALYTICS  -> prefs.getBoolean("ANALYTICS_ALLOWED", false)
                CustomConsentTypes.MAPS       -> prefs.getBoolean("MAPS_ALLOWED", false)
                CustomConsentTypes.YOUTUBE    -> prefs.getBoolean("YOUTUBE_ALLOWED", false)
                CustomConsentTypes.CRASHLYTICS -> prefs.getBoolean("CRASHLYTICS_ALLOWED", false)
                else -> false
            } ?: false

            // Assigning value is LiveData's synchronous setter, so run must be called on the main
            // thread.
            liveData.value = isAllowed
            return
        }
        // Reached only when repository is null.
        liveData.value = false
    }
}
