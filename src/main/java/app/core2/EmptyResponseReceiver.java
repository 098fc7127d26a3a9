/*
 * ResponseReceiver whose error and response callbacks both do nothing, so a request can be sent
 * with its outcome discarded.
 */
package app.core2;

import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;

import api.ApiResult;

public final class EmptyResponseReceiver extends ResponseReceiver {
    @Override
    public final void onError(ApiResult errorResult) {
    }

    @Override
    public final void onResponse(ApiResult responseData) {
    }
}
