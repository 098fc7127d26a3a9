/*
 * Click listener for the cart popup's cancel button: when a callback is present it dismisses the
 * popup window first and then calls onConfirm.
 */
package app.listeners;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final CartModificationPopup popup;

    public final ConfirmCallback callback;

    public DismissClickListener(CartModificationPopup popup, ConfirmCallback callback) {
        this.popup = popup;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        ConfirmCallback listener = this.callback;
        // A null callback makes the click a no-op and leaves the popup open.
        if (listener != null) {
            this.popup.popupWindow.dismiss();
            listener.onConfirm();
        }
    }

}
