/*
 * A slot whose volatile _state field is read and swapped atomically through the shared
 * STATE_UPDATER, which finds the field by its exact name.
 */
package app.pipeline.state;

import flow.SlotBase;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class StateHolder extends SlotBase {
    public static final AtomicReferenceFieldUpdater STATE_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(StateHolder.class, Object.class, "_state");
    private volatile Object _state;
}
