/*
 * Dialog click listener that wraps another listener and routes each click through a static helper
 * on one of the two login fragment classes, picked by kind.
 */
package app.ui3;

import android.content.DialogInterface;

import eu.galdarex.bgrouplibrary.fragments.CCLoginFragment;
import eu.galdarex.bgrouplibrary.fragments.login.LoginFragment;

public final class LoginDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DialogInterface.OnClickListener listener;

    public LoginDialogClickListener(int i, DialogInterface.OnClickListener onClickListener) {
        this.kind = i;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The wrapped listener, dialog and button index pass through unchanged to each helper;
        // every kind above 2, not only 3, reaches cancelThenClick, and so do negative kinds.
        switch (kind) {
            case 0:
                CCLoginFragment.forwardErrorDismiss(listener, dialogInterface, i);
                return;
            case 1:
                CCLoginFragment.forwardErrorCancel(listener, dialogInterface, i);
                return;
            case 2:
                LoginFragment.dismissThenClick(listener, dialogInterface, i);
                return;
            default:
                LoginFragment.cancelThenClick(listener, dialogInterface, i);
                return;
        }
    }
}
