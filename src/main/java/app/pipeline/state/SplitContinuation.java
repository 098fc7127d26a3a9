/*
 * Saves a suspended Splitter.process call; on resumption the incoming value goes into input, not
 * result, and process is re-entered with a null element and this object.
 */
package app.pipeline.state;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SplitContinuation extends ContinuationImpl {
    public Object result;
    public Object input;
    public final Splitter owner;
    public int label;
    public Splitter handler;

    public SplitContinuation(Splitter owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        this.label |= Integer.MIN_VALUE;
        return owner.process(null, this);
    }
}
