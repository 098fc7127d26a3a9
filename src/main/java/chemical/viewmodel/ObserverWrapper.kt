/*
 * Adapts a Lambda to a LiveData Observer: onChanged passes each value to the wrapped function.
 * Equality and hash code follow that function, so wrappers around the same lambda match when an
 * observer is removed.
 */
package chemical.viewmodel

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Lambda

class ObserverWrapper(val kind: Int, l: (Any?) -> Any?) : Observer<Any?>, FunctionAdapter {

    /**
     * Passing a function that is not a Lambda throws ClassCastException here.
     */
    val callback: Lambda<*> = l as Lambda<*>

    override fun getFunctionDelegate(): Function<*> {
        return callback
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return callback == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return callback.hashCode()
    }

    override fun onChanged(value: Any?) {
        val invokable = callback as (Any?) -> Any?
        invokable.invoke(value)
    }
}
