package app.dispatch;

import java.util.Map;

/**
 * An answer body before it is parsed: the JSON text, whether the server reported it unchanged, and
 * its headers.
 */
public final class RawResponse {
    public final String data;
    public final boolean notModified;
    public final Map<String, String> headers;

    public RawResponse(String data, boolean notModified, Map<String, String> headers) {
        this.data = data;
        this.notModified = notModified;
        this.headers = headers;
    }
}
