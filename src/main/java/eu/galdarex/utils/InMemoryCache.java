package eu.galdarex.utils;

import java.util.HashMap;

/**
 * A map whose entries expire a fixed time after they were put; an expired entry reads as absent.
 * Gson stores it in the preferences as it is (the document caches), so times are wall-clock.
 */
public final class InMemoryCache<K, V> {

    private final long lifetimeMillis;

    private final HashMap<K, V> values = new HashMap<>();

    private final HashMap<K, Long> storedAt = new HashMap<>();

    public InMemoryCache(long lifetimeMillis) {
        this.lifetimeMillis = lifetimeMillis;
    }

    public synchronized boolean has(K key) {
        Long time = storedAt.get(key);
        if (time == null) {
            return false;
        }
        if (System.currentTimeMillis() - time > lifetimeMillis) {
            values.remove(key);
            storedAt.remove(key);
            return false;
        }
        return true;
    }

    public synchronized V get(K key) {
        return has(key) ? values.get(key) : null;
    }

    public synchronized void put(K key, V value) {
        values.put(key, value);
        storedAt.put(key, System.currentTimeMillis());
    }

    public synchronized void clear() {
        values.clear();
        storedAt.clear();
    }
}
