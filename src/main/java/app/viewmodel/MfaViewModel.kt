package app.viewmodel

import android.app.Application
import eu.galdarex.bgrouplibrary.repository.MfaRepository

/**
 * View model for multi-factor authentication.
 */
class MfaViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Repository used for multi-factor authentication.
     */
    @JvmField val repository: MfaRepository = MfaRepository.getInstance(application)
}
