/*
 * Clears the whole PIN on a long press of the pad's clear key: after haptic feedback it reaches
 * the PinActivity behind the pad's listener, empties its PIN, drops any error state and redraws
 * the digit indicators. It always returns true, so the long press counts as consumed even with no
 * listener.
 */
package app.listeners;

import android.view.View;

import app.handlers2.DelegatingCallback;
import eu.galdarex.bgrouplibrary.activities.PinActivity;
import eu.galdarex.bgrouplibrary.views.NumPadView;
import listeners.NumPadListener;

public final class ClearPinLongClickListener implements View.OnLongClickListener {
    public final NumPadView pad;

    public ClearPinLongClickListener(NumPadView pad) {
        this.pad = pad;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        NumPadView numPadView = this.pad;
        view.performHapticFeedback(1);
        NumPadListener listener = numPadView.listener;
        if (listener == null) {
            return true;
        }
        // The pad's listener is expected to be a DelegatingCallback whose target is the
        // PinActivity; any other listener type fails the cast.
        PinActivity activity = (PinActivity) ((DelegatingCallback) listener).target;
        activity.pin = "";
        activity.showingError = false;
        activity.updateIndicators();
        return true;
    }
}
