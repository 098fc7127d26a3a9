/*
 * Contract for processing one element with a continuation to resume.
 */
package app.pipeline.state;

import kotlin.coroutines.Continuation;

public interface SuspendProcessor {
    Object process(Object element, Continuation continuation);
}
