package app.http;

import app.network.NetworkResponse;

/**
 * A failed request: the cause, and the server's answer when there was one.
 */
public class RequestError extends Exception {
    public final NetworkResponse networkResponse;

    public RequestError(Throwable cause) {
        super(cause);
        this.networkResponse = null;
    }

    public RequestError(NetworkResponse networkResponse) {
        this.networkResponse = networkResponse;
    }
}
