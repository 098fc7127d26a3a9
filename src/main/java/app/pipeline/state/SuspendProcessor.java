package app.pipeline.state;

import app.coroutines2.Continuation2;

/**
 * Handles one element at a time; the result is an untyped Object.
 */
public interface SuspendProcessor {
    Object process(Object element, Continuation2 continuation);
}
