/*
 * When a dialog is dismissed, removes the given key from a StringSet so later lookups no longer
 * find it.
 */
package app.common;

import android.content.DialogInterface;

public final class RemoveOnDismissListener implements DialogInterface.OnDismissListener {

    public final StringSet set;
    public final String key;

    public RemoveOnDismissListener(StringSet set, String key) {
        this.set = set;
        this.key = key;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        set.remove(key);
    }
}
