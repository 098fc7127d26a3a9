/*
 * When a dialog closes, resets the scanner button held by the owner's MediaHelper delegate to
 * state 0 and notifies it of the change at the helper's position. The delegate must be a
 * MediaHelper whose data is an AdvancedScannerButton, or the casts fail.
 */
package app.common;

import android.content.DialogInterface;

import app.dispatch.MultiHandler;
import app.listeners.MediaHelper;

import eu.galdarex.bgrouplibrary.views.AdvancedScannerButton;

public final class ScannerDismissListener implements DialogInterface.OnDismissListener {
    public final MultiHandler owner;

    public ScannerDismissListener(MultiHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        MediaHelper helper = (MediaHelper) this.owner.delegate;
        AdvancedScannerButton advancedScannerButton = (AdvancedScannerButton) helper.getData();
        advancedScannerButton.state = 0;
        advancedScannerButton.onStateChanged(helper.getPosition(), 0);
    }
}
