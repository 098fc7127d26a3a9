/*
 * Callback contract taking an item plus the continuation to resume.
 */
package app.pipeline.state;

import kotlin.coroutines.Continuation;

public interface SuspendHandler {
    Object handle(SuspendProcessor item, Continuation continuation);
}
