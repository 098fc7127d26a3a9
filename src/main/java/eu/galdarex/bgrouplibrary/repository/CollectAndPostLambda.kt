package eu.galdarex.bgrouplibrary.repository

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Ref

/* Adds the state of each received result to the list, detaches the source and publishes the list from the second result on. */
internal class CollectAndPostLambda(
	private val items: ArrayList<DataResult<*>>,
	private val mediator: MediatorLiveData<List<DataResult<*>>>,
	private val target: MutableLiveData<DataResult<*>>,
	private val counter: Ref.IntRef,
	private val kind: Int,
) : (Any?) -> Unit {
	override fun invoke(value: Any?) {
		when (kind) {
			0 -> {
				val result = value as DataResult<*>?
				items.add(DataResult(result?.state, null))
				// Detaching after the first value means each target adds at most one entry to
				// items.
				mediator.removeSource(target)
				// The counter is shared, so with two sources the list reaches mediator.i only
				// after the second result arrives.
				if (++counter.element > 1) {
					mediator.postValue(items)
				}
			}
			else -> {
				val result = value as DataResult<*>?
				items.add(DataResult(result?.state, null))
				mediator.removeSource(target)
				if (++counter.element > 1) {
					mediator.postValue(items)
				}
			}
		}
	}
}
