package app.dispatch;

import java.util.Map;

import app.network.NetworkResponse;

/**
 * An answer body before it is parsed: the JSON text, whether the server reported it unchanged, and
 * its headers, and the HTTP answer it came in, when there was one.
 */
public final class RawResponse {
    public final String data;
    public final boolean notModified;
    public final Map<String, String> headers;
    public final NetworkResponse httpResponse;

    public RawResponse(String data, boolean notModified, Map<String, String> headers) {
        this(data, notModified, headers, null);
    }

    public RawResponse(String data, boolean notModified, Map<String, String> headers, NetworkResponse httpResponse) {
        this.data = data;
        this.notModified = notModified;
        this.headers = headers;
        this.httpResponse = httpResponse;
    }
}
