/*
 * Coroutine bound to a continuation and a context, whose handleException hands the throwable to
 * the superclass's onException and returns its answer.
 */
package flow;

import app.coroutines2.Continuation2;
import app.coroutines2.CoroutineContext;
import app.ui.AbstractCoroutine;

public final class ScopedCoroutine extends AbstractCoroutine {
    @Override
    public final boolean handleException(Throwable th) {
        return onException(th);
    }

    public ScopedCoroutine(Continuation2 continuation2, CoroutineContext coroutineContext) {
        super(continuation2, coroutineContext);
    }
}
