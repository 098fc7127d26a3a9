/*
 * Dialog listener that settles the pending request stored under key in the PendingRequests map. A
 * non-zero mode drops the entry. Mode 0 looks the entry up and leaves it in the map. Only for the
 * "GET_CART_CALL" key does it release the cart through the shared REST client, using the stored
 * callback, entries and handler. Any other key, or a missing entry, does nothing in mode 0.
 */
package app.ui4;

import android.content.DialogInterface;

import eu.galdarex.bgrouplibrary.tools.PendingCartRequest;

import app.common.MainApplication;
import app.requests.PendingRequests;

public final class CartDialogClick implements DialogInterface.OnClickListener {
    public final int mode;
    public final String key;

    public CartDialogClick(String key, int mode) {
        this.mode = mode;
        this.key = key;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.mode != 0) {
            PendingRequests.getInstance().requests.remove(this.key);
            return;
        }
        Object pendingRequest = PendingRequests.getInstance().requests.get(this.key);
        if (pendingRequest != null) {
            if (this.key.equals("GET_CART_CALL")) {
                PendingCartRequest pendingCartRequest = (PendingCartRequest) pendingRequest;
                MainApplication.restClient.releaseCart(pendingCartRequest.callback, pendingCartRequest.orderEntryList, null, pendingCartRequest.requestHandler);
                return;
            }
        }
    }
}
