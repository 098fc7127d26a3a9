/*
 * CartOperations whose target comes from two public fields rather than a department; it uses
 * whatever they hold when each request is built.
 */
package eu.galdarex.bgrouplibrary.tools;

import android.content.Context;

import app.request.PasswordRequestListener;

public final class StoredCartOperations extends CartOperations {

    public String userId;
    public String orderCode;


    public StoredCartOperations(Context context, PasswordRequestListener requestHandler) {
        super(context, requestHandler);
    }

    @Override
    public final String getUserId() {
        return userId;
    }

    @Override
    public final String getOrderCode() {
        return orderCode;
    }
}
