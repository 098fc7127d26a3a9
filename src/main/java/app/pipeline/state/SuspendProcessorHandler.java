/*
 * Combines both contracts so one object can serve as handler and processor.
 */
package app.pipeline.state;

public interface SuspendProcessorHandler extends SuspendHandler, SuspendProcessor {
}
