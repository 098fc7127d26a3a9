package eu.galdarex.bgrouplibrary.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

/**
 * Joins the answers of the two requests that merged observes, one merger per source (index 0 and
 * 1), both sharing responses and resultRef. Each source counts with its first finished answer; once
 * both answered, merged gets the failed ones in index order (an empty list when both succeeded),
 * which resultRef keeps too.
 */
class ResponseMerger(
    private val responses: ArrayList<Any>,
    private val merged: MediatorLiveData<Any>,
    private val source: LiveData<Any>,
    private val resultRef: Ref.ObjectRef<Any?>,
    private val index: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val result = value as DataResult<*>? ?: return Unit
        if (result.state.busy) return Unit
        merged.removeSource(source)
        responses.add(index to result)
        if (responses.size == 2) {
            val failed = responses.map { it as Pair<*, *> }.sortedBy { it.first as Int }
                .map { it.second as DataResult<*> }.filter { it.state.error != null }
            resultRef.element = failed
            merged.value = failed
        }
        return Unit
    }
}
