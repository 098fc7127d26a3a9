package app.pipeline.state;

import app.coroutines2.Continuation2;

/**
 * The result is an untyped Object, and each call carries its own continuation.
 */
public interface SuspendHandler {
    Object handle(SuspendProcessor item, Continuation2 continuation);
}
