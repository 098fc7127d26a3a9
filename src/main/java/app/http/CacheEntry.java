package app.http;

import java.util.Map;

/**
 * A cached answer: its body, the validator and the time until which it counts as fresh.
 */
public final class CacheEntry {
    public byte[] data;
    public String etag;
    public long serverDate;
    public long expiration;
    public Map<String, String> responseHeaders;
}
