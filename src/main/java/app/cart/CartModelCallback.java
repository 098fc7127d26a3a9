package app.cart;

import app.common.MainApplication;

import eu.galdarex.bgrouplibrary.data.order.CartModification;
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;

import api.ApiResult;

/**
 * Receives the answer to adding one entry to the cart: the cart amount follows the modification,
 * then the caller's receiver gets the answer.
 */
public final class CartModelCallback extends ResponseReceiver {
    public final ResponseReceiver receiver;

    public CartModelCallback(ResponseReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onError(ApiResult errorResult) {
        this.receiver.onError(errorResult);
    }

    @Override
    public final void onResponse(ApiResult responseData) {
        CartModification cartModification = (CartModification) responseData.data;
        if (!"userNotAllowedToBuyProduct".equals(cartModification.getStatusCode())) {
            MainApplication.updateCartAmount(cartModification.getCartQuantity() != null ? cartModification.getCartQuantity().intValue() : 0);
        }
        this.receiver.onResponse(responseData);
    }
}
