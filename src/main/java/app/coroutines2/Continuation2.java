/*
 * Receives a coroutine's outcome and exposes the context it runs in.
 */
package app.coroutines2;

public interface Continuation2<T> {
    void resumeWith(Object value);

    CoroutineContext getContext();
}
