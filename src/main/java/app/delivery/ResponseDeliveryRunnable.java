package app.delivery;

import app.dispatch.RawResponse;
import app.net2.Request;
import app.response.Response;

/**
 * Hands a parsed answer to its request's delivery, or the error to its error listener, unless the
 * request was cancelled meanwhile; then finishes the request and runs the follow-up task, if any.
 */
public final class ResponseDeliveryRunnable implements Runnable {
    public final Request request;
    public final Response response;
    public final Runnable task;

    public ResponseDeliveryRunnable(Request request, Response response, Runnable task) {
        this.request = request;
        this.response = response;
        this.task = task;
    }

    @Override
    public void run() {
        if (request.isCanceled()) {
            request.finish("canceled-at-delivery");
            return;
        }
        if (response.isSuccess()) {
            ((ResponseDelivery) request.delivery.getPayload()).deliverResponse(new RawResponse(String.valueOf(response.result), false, null));
        } else {
            request.errorListener.onErrorResponse(response.error);
        }
        request.finish("done");
        if (task != null) {
            task.run();
        }
    }
}
