/*
 * Passes each successful payload through unchanged and, when built with a cache and a key, first
 * stores it in that cache under the key, before the base receiver publishes it.
 */
package eu.galdarex.bgrouplibrary.repository.receivers;

import androidx.lifecycle.MutableLiveData;

import eu.galdarex.utils.InMemoryCache;

public class CachingReceiver extends LiveDataResponseReceiver {
    private final InMemoryCache<Object,Object> cache;
    private final Object key;

    /**
     * Without a cache or key, transform is a plain pass-through and nothing is stored.
     */
    public CachingReceiver(final MutableLiveData data) {
        super(data);
        this.cache = null;
        this.key = null;
    }

    public CachingReceiver(final InMemoryCache cache, final String key, final MutableLiveData data) {
        super(data);
        this.cache = cache;
        this.key = key;
    }

    @Override
    public Object transform(Object result) {
        if (cache != null && key != null) cache.put(key, result);
        return result;
    }
}
