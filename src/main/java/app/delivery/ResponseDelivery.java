package app.delivery;

import app.dispatch.RawResponse;
import app.json.GsonProvider;
import app.request.RequestManager;

import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;
import eu.galdarex.bgrouplibrary.tools.RequestParams;

import api.ApiResult;

/**
 * Parses a request's answer into the response class of its parameters, or an error answer into
 * its error class, and hands the result to the receiver.
 */
public final class ResponseDelivery {
    public final RequestManager client;
    public final RequestParams params;
    public final String tag;
    public final ResponseReceiver receiver;

    public ResponseDelivery(RequestManager client, RequestParams params, String tag, ResponseReceiver receiver) {
        this.client = client;
        this.params = params;
        this.tag = tag;
        this.receiver = receiver;
    }

    public final void deliverResponse(RawResponse response) {
        // A String response class takes the body as it came (the localization texts are stored as text).
        Object result = params.getResponseClass() == String.class ? response.data
                : GsonProvider.gson.fromJson(response.data, params.getResponseClass());
        receiver.onResponse(ApiResult.success(result, false));
    }

    public final void deliverError(RawResponse response) {
        Object error = GsonProvider.gson.fromJson(response.data, params.getErrorClass());
        receiver.onError(ApiResult.of(error, false, response));
    }
}
