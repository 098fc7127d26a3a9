package app.addresses.adapter;

import functions.Action0;

/**
 * Fallback click action for when no context is available.
 */
public final class NoOpAction implements Action0 {
    @Override // functions.Action0
    public final Object invoke() {
        return null;
    }
}
