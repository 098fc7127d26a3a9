package app.callbacks;

import java.nio.charset.StandardCharsets;

import app.delivery.ResponseDelivery;
import app.dispatch.RawResponse;
import app.http.RequestError;

/**
 * The error listener of a request: the server's error body, or for a failure without an answer an
 * error body of the failure's message, goes to the request's delivery.
 */
public final class CcpaConfig {
    public final ResponseDelivery delivery;

    public CcpaConfig(ResponseDelivery delivery) {
        this.delivery = delivery;
    }

    public final void onErrorResponse(RequestError error) {
        String body;
        if (error.networkResponse != null && error.networkResponse.data != null) {
            body = new String((byte[]) error.networkResponse.data, StandardCharsets.UTF_8);
        } else {
            body = delivery.client.errorJsonBuilder.buildErrorResponse(String.valueOf(error.getMessage()), "NetworkError");
        }
        delivery.deliverError(new RawResponse(body, false, null, error.networkResponse));
    }
}
