package eu.galdarex.bgrouplibrary.tools;

import java.util.Map;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import app.http.CacheEntry;
import app.network.NetworkResponse;

/**
 * Holder that the app hands along with a request and the objects around it. What it holds depends
 * on how it is made:
 * <ul>
 * <li>{@code new RequestParams(15, Response.class, ErrorList.class)}: one backend request; the
 * answer is parsed into {@link #first} and an error answer into {@link #second}.</li>
 * <li>{@code new RequestParams(kind)}: a holder whose fields are filled afterwards (the request
 * queues of the service, a link in a chain through {@link #next} and {@link #value}).</li>
 * <li>{@code new RequestParams(a, b)}: a pair, such as the owning activity and its listener, or a
 * database query: its SQL and its bind arguments.</li>
 * </ul>
 */
public final class RequestParams implements SupportSQLiteQuery {

    public final int kind;

    public Object first;

    public Object second;

    /** The queue for ordinary requests and the one for price requests, filled by the service. */
    public Object defaultQueue;

    public Object priceQueue;

    /** The two queues that a user session cancels its requests on. */
    public Object primaryQueue;

    public Object secondaryQueue;

    /** The two preference stores that settings storage reads and writes. */
    public Object primaryStore;

    public Object secondaryStore;

    public Object next;

    public Object value;

    public RequestParams(int kind) {
        this.kind = kind;
    }

    public RequestParams(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public RequestParams(Object first, Object second) {
        this(0, first, second);
    }

    /** The class that a successful answer is parsed into. */
    public Class<?> getResponseClass() {
        return (Class<?>) first;
    }

    /** The class that an error answer is parsed into. */
    public Class<?> getErrorClass() {
        return (Class<?>) second;
    }

    /** The SQL of a query made with the SQL first and its bind arguments second. */
    @Override
    public String getSql() {
        return (String) first;
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        SimpleSQLiteQuery.bind(statement, (Object[]) second);
    }

    @Override
    public int getArgCount() {
        return second == null ? 0 : ((Object[]) second).length;
    }

    /** The activity of a pair made with the activity first. */
    public Object getActivity() {
        return first;
    }

    /**
     * The cache entry of an answer from its Cache-Control and ETag headers: fresh for max-age
     * seconds, and null when the answer must not be cached.
     */
    @SuppressWarnings("unchecked")
    public static CacheEntry parseCacheHeaders(NetworkResponse response) {
        Map<String, String> headers = (Map<String, String>) response.headers;
        long now = System.currentTimeMillis();
        long expiration = 0;
        String cacheControl = headers.get("Cache-Control");
        if (cacheControl != null) {
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                }
                if (token.startsWith("max-age=")) {
                    try {
                        expiration = now + Long.parseLong(token.substring(8)) * 1000;
                    } catch (NumberFormatException ignored) {
                        // an unreadable max-age leaves the entry stale
                    }
                }
            }
        }
        CacheEntry entry = new CacheEntry();
        entry.data = (byte[]) response.data;
        entry.etag = headers.get("ETag");
        entry.serverDate = now;
        entry.expiration = expiration;
        entry.responseHeaders = headers;
        return entry;
    }
}
