/*
 * Holds the state of a suspended Router.route call: source channel, processor, target sender and a
 * flag. Having no owner, it resumes through the static route with null, null and false.
 */
package app.pipeline.state;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import channels.Channel;
import channels.Sender;

public final class TransformContinuation extends ContinuationImpl {
    public boolean flag;
    public Object result;
    public Channel source;
    public SuspendProcessor processor;
    public Sender target;
    public int label;

    public TransformContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return Router.route(null, null, false, this);
    }
}
