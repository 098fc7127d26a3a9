/*
 * Holds the state of an advice step: a PriceRepository instance, question content and search page
 * as LiveData, and pendingQuery and isLoading. AdviceStepCallback clears isLoading and reads
 * whichever page value it did not receive.
 */
package app.ui3

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import eu.galdarex.bgrouplibrary.fragments.QuestionContent
import eu.galdarex.bgrouplibrary.data.search.facetdata.ProductSearchPage
import eu.galdarex.bgrouplibrary.repository.PriceRepository

class AdviceStepViewModel(application: Application) : AndroidViewModel(application) {
    val repository = PriceRepository.getInstance(application)
    val questionContent = MutableLiveData<QuestionContent>()
    val searchPage = MutableLiveData<ProductSearchPage>()

    var pendingQuery: String? = null
    var isLoading = false
}
