/*
 * Holds the paused state of a MultiHandler.handle call between suspensions: result, label and
 * emitter stay here, and invokeSuspend re-enters handle with this object so the call resumes from
 * it.
 */
package app.pipeline.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

import app.dispatch.MultiHandler;

import flow.Emitter;

public final class DelegateContinuation extends ContinuationImpl {
    public Object result;
    public final MultiHandler owner;
    public int label;
    public Emitter emitter;

    public DelegateContinuation(MultiHandler owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handle(null, this);
    }
}
