/*
 * A cart operation that carries a label and returns it as the order code, giving an empty string
 * in place of null.
 */
package eu.galdarex.bgrouplibrary.tools;

import android.content.Context;

public final class LabeledCommand extends CartOperations {

    public final String label;

    public LabeledCommand(String label, Context context, app.request.PasswordRequestListener callback) {
        super(context, callback);
        this.label = label;
    }

    public final String getOrderCode() {
        return this.label == null ? "" : this.label;
    }
}
