/*
 * Process-wide statics: a singleton, an AtomicReference starting at null, and a mutable string.
 */
package app.state;

import java.util.concurrent.atomic.AtomicReference;

public final class GlobalState {
    public static final GlobalState INSTANCE = new GlobalState();
    public static final AtomicReference pending = new AtomicReference<>(null);
    public static String lastValue = null;
}
