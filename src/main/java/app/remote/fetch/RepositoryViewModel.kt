package app.remote.fetch

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import eu.galdarex.bgrouplibrary.repository.OccRepository

class RepositoryViewModel(application: Application) : AndroidViewModel(application) {

    val liveData: MutableLiveData<Any>
    val repository: OccRepository
    lateinit var selectedName: String

    init {
        liveData = MutableLiveData()
        repository = OccRepository.FACTORY.getInstance(application) as OccRepository
    }
}
