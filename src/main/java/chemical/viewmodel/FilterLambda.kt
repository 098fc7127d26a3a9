/*
 * Function object that does one of two jobs for FilterViewModel, chosen by kind. With kind 0 it
 * takes a Filter or null and returns a MediatorLiveData fed by the repository's risk-assessment
 * fetch. With no filter, the fetched values go to a ConsentCallbackAdapter; with a filter, they go
 * to a ResultHandler that also gets the filter and repository. Any other kind posts the given
 * DataResult to the view model's resultLiveData.
 */
package chemical.viewmodel

import androidx.lifecycle.MediatorLiveData
import consent.ConsentCallbackAdapter
import eu.galdarex.bgrouplibrary.data.db.chemical.Filter
import eu.galdarex.bgrouplibrary.repository.DataResult
import app.ui.ResultHandler
import kotlin.jvm.internal.Lambda
import app.ui3.FunctionObserver

class FilterLambda(
    val viewModel: FilterViewModel,
    val kind: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        return when (kind) {

            0 -> {
                val filter = input as Filter?
                val repo = viewModel.repository

                val liveData =
                    MediatorLiveData<DataResult<*>>()

                if (filter == null) {
                    liveData.addSource(repo.fetchRiskAssessments(true),
                        FunctionObserver(23, ConsentCallbackAdapter(liveData, 3)))
                } else {
                    liveData.addSource(
                        repo.fetchRiskAssessments(true),
                            FunctionObserver(
                                23,
                                ResultHandler(
                                    filter,
                                    repo,
                                    liveData,
                                    12
                                )
                            )
                        )
                }

                // A MediatorLiveData subscribes to its source only while it has an active
                // observer, so the fetch result reaches the handlers only once the caller observes
                // this.
                liveData
            }

            else -> {
                val result = input as DataResult<*>?
                viewModel.resultLiveData.postValue(result)
            }
        }
    }
}
