/*
 * A context entry that exposes the key it is looked up and removed by.
 */
package app.coroutines2;

public interface ContextElement extends CoroutineContext {
    ContextKey getKey();
}
