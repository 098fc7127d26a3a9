/*
 * Android view model for picking organizations. liveDataA holds the chosen hierarchy entry,
 * liveDataB a String, and mediatorLive both together as a pair, which HierarchyLoadLambda rebuilds
 * when either input changes. users and departments are lateinit and must be assigned before they
 * are read.
 */
package chemical.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import eu.galdarex.bgrouplibrary.data.db.chemical.HierarchicalOrganizationEntry
import eu.galdarex.bgrouplibrary.repository.ChemicalOrganizationRepository

class OrganizationViewModel(app: Application) : AndroidViewModel(app) {
    val repository = ChemicalOrganizationRepository.FACTORY.getInstance(app) as ChemicalOrganizationRepository

    val liveDataA = MutableLiveData<HierarchicalOrganizationEntry?>()
    val liveDataB = MutableLiveData<String?>()

    lateinit var users: LiveData<*>
    lateinit var departments: LiveData<*>

    val mediatorLive = MediatorLiveData<Pair<HierarchicalOrganizationEntry?, String?>>()

}
