/*
 * Reports a dialog cancel to the callback as DialogResult.CANCEL; with a null callback, cancelling
 * reports nothing.
 */
package app.common;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {

    public final ActionCallback callback;

    public CancelListener(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        final DialogResult result = DialogResult.CANCEL;

        if (null != callback)
            callback.onAction(result);
    }
}
