/*
 * Groups an entry list, a request handler and a callback for one cart request.
 */
package eu.galdarex.bgrouplibrary.tools;

import app.request.PasswordRequestListener;

import eu.galdarex.bgrouplibrary.data.order.OrderEntryList;

public final class PendingCartRequest {

    public OrderEntryList orderEntryList;

    public PasswordRequestListener requestHandler;

    public CartEntryCallbackController callback;
}
