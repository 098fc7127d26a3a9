package flow;

import kotlin.coroutines.Continuation;

/**
 * A suspending body that SuspendingContinuation resumes: run is called again with the
 * continuation that holds its label and last result.
 */
public interface SuspendingBody {
    Object run(Object argument, Continuation continuation);
}
