/*
 * Stores a Forwarder.process call's state while it is suspended; invokeSuspend records the resumed
 * result and calls process again with a null element and this continuation.
 */
package app.pipeline.state;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReceiverContinuation extends ContinuationImpl {
    public Object result;
    public final Forwarder owner;
    public int label;
    public Forwarder handler;

    public ReceiverContinuation(Forwarder owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.process(null, this);
    }
}
