/*
 * Singleton continuation that reports the empty coroutine context and ignores any result passed to
 * resumeWith. It suits callers that must supply a continuation but do not need its completion.
 */
package flow;

import app.coroutines2.Continuation2;
import app.coroutines2.CoroutineContext;
import app.coroutines2.EmptyCoroutineContext2;

public final class EmptyContinuation implements Continuation2 {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    @Override // app.coroutines2.Continuation2
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext2.INSTANCE;
    }

    @Override // app.coroutines2.Continuation2
    public final void resumeWith(Object obj) {
    }
}
