/*
 * Pairs a coroutine context with the Throwable that caused a failure. Each of the four context
 * operations delegates straight to the wrapped context, so the stored cause never changes key
 * lookups, folding, key removal or combining; it is only carried alongside for code that reads the
 * field.
 */
package flow;

import app.coroutines2.ContextElement;
import app.coroutines2.ContextKey;
import app.coroutines2.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ContextWithFailure implements CoroutineContext {
    public final Throwable cause;
    public final CoroutineContext context;

    public ContextWithFailure(CoroutineContext coroutineContext, Throwable th) {
        this.cause = th;
        this.context = coroutineContext;
    }

    @Override // app.coroutines2.CoroutineContext
    public final CoroutineContext minusKey(ContextKey contextKey) {
        return this.context.minusKey(contextKey);
    }

    @Override // app.coroutines2.CoroutineContext
    public final ContextElement get(ContextKey contextKey) {
        return this.context.get(contextKey);
    }

    @Override // app.coroutines2.CoroutineContext
    public final Object fold(Object obj, Function2 function2) {
        return this.context.fold(obj, function2);
    }

    @Override // app.coroutines2.CoroutineContext
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return this.context.plus(coroutineContext);
    }
}
