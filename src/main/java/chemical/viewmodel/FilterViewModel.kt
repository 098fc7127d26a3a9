package chemical.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import eu.galdarex.bgrouplibrary.data.db.chemical.Filter
import eu.galdarex.bgrouplibrary.repository.ChemicalOrganizationRepository
import eu.galdarex.bgrouplibrary.repository.DataResult

class FilterViewModel(app: Application) : AndroidViewModel(app) {
    val repository = ChemicalOrganizationRepository.FACTORY.getInstance(app) as ChemicalOrganizationRepository
    val filterLiveData = MutableLiveData<Filter?>()

    lateinit var selectedType: LiveData<*>

    /** The risk assessments of the current filter, loaded anew whenever the filter changes. */
    lateinit var riskAssessmentsLiveData: LiveData<DataResult<*>>
    var query: String = ""

    var resultLiveData = MutableLiveData<DataResult<*>>()

    fun updateFilter(type: Filter.Type?, value: List<String?>?, optionName: String?) {
        // filterLiveData.value changes at once, so a following call starts from the newer filter.
        val data = filterLiveData.value
        val existing: Filter

        if (data == null) {
            existing = Filter(null, null, null, null)
        } else {
            existing = data.copy()
        }

        // A null value also clears the type, so the type is kept only alongside a value.
        existing.type = if (value == null) null else type
        existing.value = value
        existing.name = optionName
        filterLiveData.value = existing
    }

    /** Loads the risk assessments and keeps those that the filter matches. */
    @Suppress("UNCHECKED_CAST")
    fun loadRiskAssessments(filter: Filter?): LiveData<DataResult<*>> = FilterLambda(this, 0).invoke(filter) as LiveData<DataResult<*>>

    /** Hands the fetched risk assessments on to resultLiveData. */
    fun onProductsFetched(result: DataResult<*>?) {
        FilterLambda(this, 1).invoke(result)
    }

    fun updateQuery(query: String?) {
        val data = filterLiveData.value
        val existing: Filter

        if (data == null) {
            existing = Filter(null, null, null, null)
        } else {
            existing = data.copy()
        }

        existing.query = query
        filterLiveData.value = existing
    }
}
