/*
 * Android view model that holds the state of a chemical search. It keeps a shared
 * ChemicalOrganizationRepository, the last user-category and department ids with their result
 * LiveData, a combined result, and the loaded document list. It also holds a LocaleSelection that
 * is created lazily through AppInitializer with argument 3 and returned by getCachedRepository.
 * The vars are set and read by callers; nothing here observes or updates them.
 */
package chemical.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import eu.galdarex.bgrouplibrary.data.chemical.CmDocumentList
import eu.galdarex.bgrouplibrary.repository.ChemicalOrganizationRepository
import eu.galdarex.bgrouplibrary.repository.LocaleSelection
import startup.AppInitializer
import app.view.util.ViewHelpers

class ChemicalSearchViewModel(context: Application) : AndroidViewModel(context) {

    fun getCachedRepository(): LocaleSelection {
        return repositoryLazy.value
    }

    val repository = ChemicalOrganizationRepository.FACTORY.getInstance(context) as ChemicalOrganizationRepository

    var userCategoryId: String? = null
    var userCategoryResult: LiveData<*>? = null
    var departmentId: String? = null
    var departmentResult: LiveData<*>? = null

    var allResult: LiveData<*>? = null

    var documentList: CmDocumentList? = null

    val repositoryLazy: Lazy<LocaleSelection> = ViewHelpers.createUnsafeLazy(AppInitializer(context, 3))
}
