package flow;

import runtime.Unit2;
import app.coroutines2.Continuation2;
import app.pipeline.state.SuspendProcessor;

public final class NoOpCollector implements SuspendProcessor {
    public static final NoOpCollector INSTANCE = new NoOpCollector();

    /**
     * Ignores every value and finishes at once with the unit instance, never suspending.
     */
    @Override // app.pipeline.state.SuspendProcessor
    public final Object process(Object obj, Continuation2 continuation2) {
        return Unit2.INSTANCE;
    }
}
