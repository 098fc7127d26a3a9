/*
 * Carries a suspended Merger.handle call across suspensions, keeping its context, processor,
 * source, tag and first value in fields.
 */
package app.pipeline.state;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import coroutines.MessengerQueueClient;

public final class MergeContinuation extends ContinuationImpl {
    public Object result;
    public MessengerQueueClient tag;
    public final Merger owner;
    public StateHolder context;
    public SuspendProcessor processor;
    public Merger source;
    public Object first;
    public int label;

    public MergeContinuation(Merger owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is set, so the step kept in the lower bits survives; label 2 becomes
        // 0x80000002.
        this.label |= Integer.MIN_VALUE;
        // The value handle returns is passed back to the caller.
        return owner.handle(null, this);
    }
}
