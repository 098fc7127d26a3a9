/*
 * Base for a context element identified by a key fixed at construction. Folding applies the
 * operation once, to the initial value and this element. Lookup, combination and key removal are
 * handed to static helpers in StringUtils, which receive this element as the receiver.
 */
package app.coroutines2;

import text.StringUtils;

import kotlin.jvm.functions.Function2;

public abstract class AbstractContextElement implements ContextElement {

    public final ContextKey key;

    public AbstractContextElement(ContextKey key) {
        super();
        this.key = key;
    }

    @Override
    public final ContextKey getKey() {
        return this.key;
    }
    @Override
    public final Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public ContextElement get(ContextKey key) { return StringUtils.getElement(this, key); }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return StringUtils.plusContext(this, context);
    }

    @Override
    public CoroutineContext minusKey(ContextKey key) {
        return StringUtils.minusKey(this, key);
    }
}
