package api;

import app.checkout.CallbackReceiver;
import app.common.MainApplication;
import eu.galdarex.bgrouplibrary.data.query.SpecificCart;
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;

/**
 * Hands a cart update's answer to the receiver. When the update added entries rather than changing
 * existing ones, the cart is fetched again so that the cart amount follows.
 */
public final class CartUpdateReceiver extends ResponseReceiver {
    public final boolean hasExistingEntries;
    public final ResponseReceiver receiver;

    public CartUpdateReceiver(boolean hasExistingEntries, ResponseReceiver receiver) {
        this.hasExistingEntries = hasExistingEntries;
        this.receiver = receiver;
    }

    @Override
    public void onResponse(ApiResult result) {
        if (!hasExistingEntries) {
            MainApplication.restClient.fetchCart(new CallbackReceiver(3, MainApplication.restClient, null), new SpecificCart(), null);
        }
        receiver.onResponse(result);
    }

    @Override
    public void onError(ApiResult result) {
        receiver.onError(result);
    }
}
