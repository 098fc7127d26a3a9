/*
 * Cancellation raised to stop a flow once no more elements are needed; it records the collector
 * the abort belongs to.
 */
package flow;

import app.pipeline.state.FlowCollector;

import java.util.concurrent.CancellationException;

public final class FlowAbortException extends CancellationException {
    public final transient FlowCollector collector;

    public FlowAbortException(FlowCollector flowCollector) {
        super("Flow was aborted, no more elements needed");
        this.collector = flowCollector;
    }

    /**
     * Setting an empty trace instead of walking the stack keeps each throw cheap.
     */
    @Override // java.lang.Throwable
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
