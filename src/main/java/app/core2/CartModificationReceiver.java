/*
 * Wraps a CachingReceiver for cart modification responses: errors pass straight through, while a
 * response first updates the app's cart amount and then goes on to the delegate unchanged.
 */
package app.core2;

import app.common.MainApplication;

import eu.galdarex.bgrouplibrary.data.order.CartModification;
import eu.galdarex.bgrouplibrary.data.order.CartModificationList;
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;
import eu.galdarex.bgrouplibrary.repository.receivers.CachingReceiver;

import api.ApiResult;

public final class CartModificationReceiver extends ResponseReceiver {
    public final CachingReceiver delegate;
    public final boolean skipQuantity;

    public CartModificationReceiver(boolean skipQuantity, CachingReceiver cachingReceiver) {
        this.skipQuantity = skipQuantity;
        this.delegate = cachingReceiver;
    }

    @Override
    public final void onError(ApiResult errorResult) {
        this.delegate.onError(errorResult);
    }

    @Override
    public final void onResponse(ApiResult responseData) {
        // For each modification not rejected with userNotAllowedToBuyProduct, the cart amount is
        // set from its cart quantity, 0 when that is null; with skipQuantity set no update happens
        // at all.
        for (CartModification cartModification : ((CartModificationList) responseData.data).getCartModifications()) {
            if (!"userNotAllowedToBuyProduct".equals(cartModification.getStatusCode()) && !this.skipQuantity) {
                MainApplication.updateCartAmount(cartModification.getCartQuantity() != null ? cartModification.getCartQuantity().intValue() : 0);
            }
        }
        this.delegate.onResponse(responseData);
    }
}
