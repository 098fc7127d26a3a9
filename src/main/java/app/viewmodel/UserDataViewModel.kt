package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.coroutines.CoroutineLauncher
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.UserDataRepository
import kotlinx.coroutines.Dispatchers

/**
 * View model exposing the user data.
 */
class UserDataViewModel(app: Application) : AndroidViewModel(app) {

    val repository = UserDataRepository.getInstance(app)

    /**
     * The identity map exposes the repository data as a LiveData with a read-only type.
     */
    val userData = repository.userPrefs.map { it }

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
