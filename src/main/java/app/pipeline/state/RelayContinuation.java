/*
 * Keeps the state of a suspended Relay.relay call, including a Receiver, and on resumption records
 * the result and re-enters relay with this continuation.
 */
package app.pipeline.state;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import channels.Receiver;

public final class RelayContinuation extends ContinuationImpl {
    public Object result;
    public final Relay owner;
    public int label;
    public Receiver handler;

    public RelayContinuation(Relay owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.relay(null, this);
    }
}
