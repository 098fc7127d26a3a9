package app.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.coroutines.CoroutineLauncher
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.MfaRepository
import kotlinx.coroutines.Dispatchers

/**
 * View model for multi-factor authentication.
 */
class MfaViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Repository used for multi-factor authentication.
     */
    @JvmField val repository: MfaRepository = MfaRepository.getInstance(application)

    /** Asks for a new code for this login; the backend's answer arrives in the returned live data. */
    fun resendMfaCode(email: String?, password: String?, customerId: String?): MutableLiveData<DataResult<*>> {
        val result = MutableLiveData<DataResult<*>>()
        CoroutineLauncher.launch(viewModelScope, Dispatchers.IO, ResendMfaCodeCoroutine(result, this, email, password, customerId, null), 2)
        return result
    }
}
