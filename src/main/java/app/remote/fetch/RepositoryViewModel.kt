package app.remote.fetch

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.coroutines.CoroutineLauncher
import eu.galdarex.bgrouplibrary.data.cms.AppVersionDTO
import eu.galdarex.bgrouplibrary.repository.OccRepository

class RepositoryViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField
    val liveData: MutableLiveData<Any>
    @JvmField
    val repository: OccRepository
    var selectedName: String? = null

    init {
        liveData = MutableLiveData()
        repository = OccRepository.FACTORY.getInstance(application) as OccRepository
    }

    /**
     * Sends the app's version to the backend; the returned live data gets the answer, the page of
     * the features that are new in this version.
     */
    fun checkAppVersionVersion(appVersion: AppVersionDTO): MutableLiveData<Any?> {
        val result = MutableLiveData<Any?>()
        CoroutineLauncher.launch(viewModelScope, null, AppVersionCheckCoroutine(this, appVersion, result, null), 1)
        return result
    }
}
