package app.navigation;

import app.core2.ServiceRepository;
import app.request.PasswordRequestListener;
import app.requests.PendingRequests;

import eu.galdarex.bgrouplibrary.data.order.OrderEntryList;
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;
import eu.galdarex.bgrouplibrary.tools.CartEntryCallbackController;
import eu.galdarex.bgrouplibrary.tools.PendingCartRequest;

import api.ApiResult;

/**
 * Receives the answer to releasing the cart's entries: the modifications go to the cart controller,
 * an error is broadcast as a cart error before the controller sees it.
 */
public final class CategoryResponseReceiver extends ResponseReceiver {
    public final ServiceRepository service;
    public final CartEntryCallbackController controller;
    public final OrderEntryList entries;
    public final PasswordRequestListener listener;

    public CategoryResponseReceiver(ServiceRepository service, CartEntryCallbackController controller, OrderEntryList entries, PasswordRequestListener listener) {
        this.service = service;
        this.controller = controller;
        this.entries = entries;
        this.listener = listener;
    }

    @Override
    public final void onResponse(ApiResult result) {
        controller.onResponse(result);
    }

    @Override
    public final void onError(ApiResult result) {
        // Kept for the error dialog's retry, which sends the same entries again.
        PendingCartRequest pending = new PendingCartRequest();
        pending.orderEntryList = entries;
        pending.requestHandler = listener;
        pending.callback = controller;
        PendingRequests.getInstance().requests.put("GET_CART_CALL", pending);
        service.broadcastCartError(result, controller);
    }
}
