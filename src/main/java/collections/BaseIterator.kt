package collections

/**
 * An iterator whose next value is computed on demand: computeNext sets nextValue and state
 * Ready, or state Done at the end.
 */
abstract class BaseIterator<T> : Iterator<T> {
    protected var state = IteratorState.NotReady
    protected var nextValue: T? = null

    protected abstract fun computeNext()

    override fun hasNext(): Boolean {
        check(state != IteratorState.Failed)
        if (state == IteratorState.NotReady) {
            // Stays Failed when computeNext throws.
            state = IteratorState.Failed
            computeNext()
        }
        return state == IteratorState.Ready
    }

    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        state = IteratorState.NotReady
        @Suppress("UNCHECKED_CAST")
        return nextValue as T
    }
}
