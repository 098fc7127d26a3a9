/*
 * Gives screens the licence data: fetchData returns new live data at once and fills it later from
 * an IO coroutine bound to the view model's lifetime, while the repository is created lazily on
 * first use.
 */
package licences

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.viewmodel.BaseViewModel
import eu.galdarex.bgrouplibrary.data.licences.Libraries
import eu.galdarex.bgrouplibrary.repository.LicenceRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LicencesViewModel(application: Application) : BaseViewModel(application)
{
	val licences = lazy { LicenceRepository(application) }

	/**
	 * Reads the libraries and licence texts from the assets off the main thread.
	 */
	fun fetchData(): MutableLiveData<HashMap<Libraries, String>>
	{
		val liveData = MutableLiveData<HashMap<Libraries, String>>()
		viewModelScope.launch(Dispatchers.IO) { LibrariesLoader(this@LicencesViewModel, liveData).load() }
		return liveData
	}
}
