/*
 * Continuation state for a SuspendingBody: on resume it stores the result and re-enters the
 * owner's run, passing null and itself.
 */
package flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendingBody owner;

    public SuspendingContinuation(SuspendingBody body, Continuation continuation2) {
        super(continuation2);
        this.owner = body;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label leaves the lower bits intact while marking that this call
        // is a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(null, this);
    }
}
