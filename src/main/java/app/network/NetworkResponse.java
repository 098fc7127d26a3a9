package app.network;

import java.util.Map;

/**
 * One answer of the server: status, body and headers.
 */
public final class NetworkResponse {
    public final int statusCode;
    public final Object data;
    public final Object headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
