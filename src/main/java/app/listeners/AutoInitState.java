package app.listeners;

import java.io.Serializable;

/**
 * The state of one price request: sales company (callback), user (cache), product (cachedValue),
 * the row's view holder (messaging) and the unit sorting flag (initialized). The Firebase
 * messaging auto-init role and the other library roles merged in are in LibraryAutoInitState.
 */
public final class AutoInitState {
    public boolean initialized;
    public final Object callback;
    public Serializable cachedValue;
    public Object messaging;
    public Object cache;

    public AutoInitState(Object callback, Serializable cachedValue, Serializable messaging, Object cache, boolean initialized) {
        this.callback = callback;
        this.cache = cachedValue;
        this.cachedValue = messaging;
        this.messaging = cache;
        this.initialized = initialized;
    }
}
