package app.dispatch

import eu.galdarex.bgrouplibrary.data.localization.Country
import eu.galdarex.bgrouplibrary.data.localization.Language
import eu.galdarex.bgrouplibrary.fragments.CountryLanguageDialogFragment

/**
 * Posted by the country and language dialog when the selection changes (kind 1): with the dialog's
 * automatic change, the new country and language are stored at once.
 */
class MultiRunnable(val handler: MultiHandler, val country: Country, val language: Language, val kind: Int) : Runnable {

    override fun run() {
        val dialog = handler.delegate as CountryLanguageDialogFragment
        val fragment = dialog.countryLanguageFragment
        if (fragment != null && fragment.mAutoChange && fragment.isAdded) {
            fragment.store(false)
        }
    }
}
