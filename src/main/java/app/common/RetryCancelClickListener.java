/*
 * Dialog button handler whose mode picks the result: mode 0 reports CLOSE, and any other mode
 * reports RETRY. In both cases the dialog is cancelled first, then the wrapped listener runs, then
 * the callback gets the result.
 */
package app.common;

import android.content.DialogInterface;

public final class RetryCancelClickListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final DialogInterface.OnClickListener listener;
    public final ActionCallback callback;

    public RetryCancelClickListener(DialogInterface.OnClickListener listener, ActionCallback callback, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                // Cancelling can fire the dialog's own cancel listener, such as a CancelListener,
                // so CANCEL may reach a callback before this CLOSE does.
                dialog.cancel();

                if (listener != null) {
                    listener.onClick(dialog, which);
                }

                final DialogResult result = DialogResult.CLOSE;

                if (null != callback)
                    callback.onAction(result);
                break;
            }
            default: {
                dialog.cancel();

                // Unlike mode 0, this path has no null check, so the listener must be set for any
                // non-zero mode.
                listener.onClick(dialog, which);

                final DialogResult result = DialogResult.RETRY;

                if (null != callback)
                    callback.onAction(result);
            }
        }
    }
}
