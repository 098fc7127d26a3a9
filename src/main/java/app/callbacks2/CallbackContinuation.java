/*
 * Wraps a one-argument callback and its argument as a Kotlin coroutine body that takes a scope and
 * a continuation. When launched, invoke uses create to make a fresh copy bound to the given
 * continuation and runs invokeSuspend on it. That calls the callback once with the stored value
 * and finishes without ever suspending.
 */
package app.callbacks2;

public final class CallbackContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.functions.Function1 callback;
    public final Object value;

    public CallbackContinuation(kotlin.coroutines.Continuation continuation, Object value, kotlin.jvm.functions.Function1 callback) {
        // Arity 2 matches the Function2 interface: the coroutine scope and the continuation.
        super(2, continuation);
        this.callback = callback;
        this.value = value;
    }

    @Override // SuspendLambda
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The scope argument is not used; only the callback and value are carried into the new
        // instance.
        return new CallbackContinuation(continuation, this.value, this.callback);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((CallbackContinuation) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /**
     * Never suspends: the callback runs inline and kotlin.Unit.INSTANCE is returned.
     */
    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if the resumed result is one, so the callback runs only on a
        // successful start.
        kotlin.ResultKt.throwOnFailure(obj);
        this.callback.invoke(this.value);
        return kotlin.Unit.INSTANCE;
    }
}
