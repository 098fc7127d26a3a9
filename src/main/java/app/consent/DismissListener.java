package app.consent;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Ends the activity that only exists to show a dialog once that dialog is gone, however it was
 * closed. kind is the one dismiss action (2) its caller names.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final Activity activity;
    public final int kind;

    public DismissListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
