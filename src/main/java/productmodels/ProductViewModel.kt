/*
 * Loads an article's energy label data for the product header off the main thread; each call
 * starts its own request and returns a new LiveData that receives one DataResult.
 */
package productmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.PriceApi
import eu.galdarex.bgrouplibrary.data.product.EnergyLabelData
import eu.galdarex.bgrouplibrary.repository.BaseRepository
import eu.galdarex.bgrouplibrary.repository.DataResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The product header's loads that go through the shop's REST API: an article's energy label
 * data sheet.
 */
class ProductViewModel(application: Application) : AndroidViewModel(application) {

    fun loadEnergyLabel(articleId: String?): LiveData<DataResult<EnergyLabelData>> {
        val result = MutableLiveData<DataResult<EnergyLabelData>>()
        // The request runs on the IO dispatcher and is cancelled with the view model; postValue
        // hands the result over to the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            result.postValue(BaseRepository.toErrorResult(BaseRepository.createService(PriceApi::class.java).getEnergyLabelData(articleId)))
        }
        // The LiveData goes back empty, so observers see nothing until the request posts.
        return result
    }
}
