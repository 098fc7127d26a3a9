/*
 * Base continuation that always reports EmptyCoroutineContext. At construction it rejects any
 * completion with a different context, while a null completion is accepted.
 */
package app.coroutines3;

public abstract class RestrictedSuspensionCoroutine extends kotlin.coroutines.jvm.internal.BaseContinuationImpl {
    public RestrictedSuspensionCoroutine(final kotlin.coroutines.Continuation completion) {
        super(completion);

        if (null == completion) {
            return;
        }

        // The comparison is by identity, so only EmptyCoroutineContext.INSTANCE itself passes.
        if (completion.getContext() != kotlin.coroutines.EmptyCoroutineContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    public final kotlin.coroutines.CoroutineContext getContext() {
        return kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
    }
}
