package eu.galdarex.bgrouplibrary.fragments.checkout.cart;

import app.cart.bindings.ProceedAction;
import app.common.ActionCallback;
import app.common.DialogResult;

/**
 * Closes the network error of a cart step: the view that started the step takes clicks again, so
 * the step can be tried once more.
 */
public final class NetworkErrorListener implements ActionCallback {
    private final ProceedAction action;

    public NetworkErrorListener(ProceedAction action) {
        this.action = action;
    }

    @Override
    public void onAction(DialogResult dialogResult) {
        if (action.view != null) {
            action.view.setEnabled(true);
        }
    }
}
