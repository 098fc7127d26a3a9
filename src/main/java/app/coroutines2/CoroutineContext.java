/*
 * Keyed set of context elements with lookup by key, folding, combination with another context, and
 * removal by key.
 */
package app.coroutines2;

import kotlin.jvm.functions.Function2;

public interface CoroutineContext {
    ContextElement get(ContextKey key);

    Object fold(Object initial, Function2 operation);

    CoroutineContext plus(CoroutineContext context);

    CoroutineContext minusKey(ContextKey key);
}
