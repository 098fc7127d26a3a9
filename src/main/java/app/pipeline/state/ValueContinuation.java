/*
 * Keeps a suspended ArticlesBinding.handle call's state, including a second ArticlesBinding and a
 * processor; on resumption it stores the result, sets label's sign bit and calls handle on its
 * owner again.
 */
package app.pipeline.state;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.dispatch.ArticlesBinding;

public final class ValueContinuation extends ContinuationImpl {
    public Object result;
    public ArticlesBinding stateHolder;
    public int label;
    public final ArticlesBinding owner;
    public SuspendProcessor processor;

    public ValueContinuation(ArticlesBinding owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.handle(null, this);
    }
}
