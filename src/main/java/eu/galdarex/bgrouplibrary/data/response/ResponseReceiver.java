package eu.galdarex.bgrouplibrary.data.response;

import api.ApiResult;

/**
 * Receives the answer of a backend request sent through ServiceRepository: the parsed body, or the
 * error. An error list goes to onError unless a subclass handles it apart.
 */
public abstract class ResponseReceiver {

    public abstract void onResponse(ApiResult result);

    public abstract void onError(ApiResult result);

    public void onErrorList(ApiResult result) {
        onError(result);
    }
}
