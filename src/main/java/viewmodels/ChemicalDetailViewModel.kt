package viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import eu.galdarex.bgrouplibrary.data.chemical.CmDocumentList
import eu.galdarex.bgrouplibrary.repository.ChemicalOrganizationRepository
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository
import eu.galdarex.bgrouplibrary.repository.LocaleSelection

/**
 * State of the chemical detail screen: the user and article shown, the stored summary, detail and
 * documents (ChemicalDetailActivity sets them), and the workplace instruction cards last fetched.
 */
class ChemicalDetailViewModel(application: Application) : AndroidViewModel(application) {
    val repository = ChemicalOrganizationRepository.FACTORY.getInstance(application) as ChemicalOrganizationRepository
    var uid = ""
    var articleId: String? = null
    lateinit var summary: LiveData<*>
    lateinit var detail: LiveData<*>
    lateinit var documents: LiveData<*>
    lateinit var wicList: CmDocumentList

    /** The app's country and language, read when asked; document languages are matched against it. */
    val cachedRepository: LocaleSelection
        get() = CountryLanguageRepository.getInstance(getApplication()).selection
}
