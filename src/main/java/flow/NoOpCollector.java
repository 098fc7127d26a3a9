/*
 * Shared processor that accepts any value with its continuation and returns Unit at once, without
 * suspending or keeping the value.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.pipeline.state.SuspendProcessor;

public final class NoOpCollector implements SuspendProcessor {
    public static final NoOpCollector INSTANCE = new NoOpCollector();

    @Override // app.pipeline.state.SuspendProcessor
    public final Object process(Object obj, Continuation continuation2) {
        return Unit.INSTANCE;
    }
}
