package app.response;

import app.http.CacheEntry;
import app.http.RequestError;

/**
 * A parsed answer (the result and the cache entry to keep it under) or the error that stopped it.
 */
public final class Response {
    public final Object result;
    public final Object cacheEntry;
    public final RequestError error;

    public Response(Object result, CacheEntry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    public Response(RequestError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
