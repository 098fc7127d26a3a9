package app.coroutines2;

import kotlin.jvm.functions.Function2;

/**
 * The context with no elements: nothing is found in it, folding it gives the initial value and
 * adding a context to it gives that context.
 */
public final class EmptyCoroutineContext2 implements CoroutineContext {
    public static final EmptyCoroutineContext2 INSTANCE = new EmptyCoroutineContext2();

    @Override
    public ContextElement get(ContextKey key) {
        return null;
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return initial;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return context;
    }

    @Override
    public CoroutineContext minusKey(ContextKey key) {
        return this;
    }
}
