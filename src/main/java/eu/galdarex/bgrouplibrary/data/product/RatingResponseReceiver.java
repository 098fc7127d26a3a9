/*
 * Implements both ResponseReceiver callbacks with empty bodies, so success and error results are
 * ignored alike.
 */
package eu.galdarex.bgrouplibrary.data.product;

import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;

import api.ApiResult;

public class RatingResponseReceiver extends ResponseReceiver {

    @Override
    public void onError(ApiResult apiResult) {
    }

    @Override
    public void onResponse(ApiResult apiResult) {
    }
}
