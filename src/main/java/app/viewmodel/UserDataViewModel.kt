package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.map
import eu.galdarex.bgrouplibrary.repository.UserDataRepository

/**
 * View model exposing the user data.
 */
class UserDataViewModel(app: Application) : AndroidViewModel(app) {

    val repository = UserDataRepository.getInstance(app)

    /**
     * The identity map exposes the repository data as a LiveData with a read-only type.
     */
    val userData = repository.userPrefs.map { it }
}
