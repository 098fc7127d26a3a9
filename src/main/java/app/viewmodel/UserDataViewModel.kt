package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.account.AccountResultCallbacks
import app.coroutines.CoroutineLauncher
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.UserDataRepository
import eu.galdarex.bgrouplibrary.viewmodels.UserInformation
import kotlinx.coroutines.Dispatchers

/**
 * View model exposing the user data.
 */
class UserDataViewModel(app: Application) : AndroidViewModel(app) {

    @JvmField
    val repository = UserDataRepository.getInstance(app)

    fun getRepository() = repository

    /**
     * The stored user as the UserInformation that the account and newsletter screens bind (none
     * while no user is stored).
     */
    val userData = repository.userPrefs.map { user -> user?.let { AccountResultCallbacks(null, 7).invoke(it) as UserInformation } }

    /** Sends the password change; the backend's answer arrives in the returned live data. */
    fun updatePassword(oldPassword: String, newPassword: String): MutableLiveData<DataResult<*>> {
        val result = MutableLiveData<DataResult<*>>()
        CoroutineLauncher.launch(viewModelScope, Dispatchers.IO, UpdatePasswordCoroutine(result, this, oldPassword, newPassword, null), 2)
        return result
    }

    /** Replaces the one-time password with the given one; the answer arrives in the returned live data. */
    fun resetOneTimePassword(password: String): MutableLiveData<DataResult<*>> {
        val result = MutableLiveData<DataResult<*>>()
        CoroutineLauncher.launch(viewModelScope, Dispatchers.IO, ResetOneTimePasswordCoroutine(result, this, password, null), 2)
        return result
    }
}
