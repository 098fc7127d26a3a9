package app.dispatch

import eu.galdarex.bgrouplibrary.data.localization.Country
import eu.galdarex.bgrouplibrary.data.localization.Language
import eu.galdarex.bgrouplibrary.fragments.CountryLanguageDialogFragment
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

/**
 * Posted by the country and language dialog when the selection changes (kind 1): the dialog's
 * texts are shown in the chosen language at once, as settings does for its own views. Storing the
 * choice is the fragment's own work (its automatic change).
 */
class MultiRunnable(val handler: MultiHandler, val country: Country, val language: Language, val kind: Int) : Runnable {

    override fun run() {
        val dialog = handler.delegate as CountryLanguageDialogFragment
        dialog.mRootView?.let { LocalizationManager.updateLocalizedViews(it, country.id, language.id) }
    }
}
