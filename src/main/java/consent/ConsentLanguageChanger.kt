/*
 * Picks a language for the Usercentrics consent UI and asks UsercentricsFacade to switch to it,
 * reporting the outcome into liveData through a ConsentCallbackAdapter. The requested code is used
 * only if it is in the settings' available languages. Otherwise the settings' current language is
 * used. A null or blank request reports FAIL at once.
 */
package consent

import androidx.lifecycle.MutableLiveData
import app.callbacks3.ResultDispatcher
import app.consent.UsercentricsFacade
import eu.galdarex.bgrouplibrary.data.userconsent.ConsentLanguageChangeStatus
import filter.FilterFactory

/**
 * Зьмена мовы згоды Usercentrics.
 */
class ConsentLanguageChanger(
    private val viewModel: ConsentViewModel,
    private val language: String?,
    private val liveData: MutableLiveData<ConsentLanguageChangeStatus>,
) {
    fun run() {
        // Without a repository the method returns before any status is posted, so liveData keeps
        // whatever value it had.
        if (viewModel.repository == null) return

        // The adapter is called directly with a status in the else branch, and both
        // change-language wrappers also get it, so each path reports into the same liveData.
        val isSuccess = ConsentCallbackAdapter(liveData, 0)

        if (language?.isNotBlank() == true) {
            val usercentricsSettings = UsercentricsFacade.settings
            val availableLanguages = usercentricsSettings.languagesAvailable

            // Шукаем правільную мову сярод даступных
            val newLanguage = availableLanguages.firstOrNull{
                // The match must be exact, for example "de" with available ["en", "de"] gives
                // "de", while "fr" falls back to usercentricsSettings.language.
                availableLang -> availableLang == language
            } ?: usercentricsSettings.language

            UsercentricsFacade.changeLanguage(newLanguage, FilterFactory(isSuccess, 20), ResultDispatcher(isSuccess, 28))
        } else {
            isSuccess(ConsentLanguageChangeStatus.FAIL)
        }
    }
}
