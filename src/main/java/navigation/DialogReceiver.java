package navigation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.appcompat.AlertDialogBuilder;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.tools.ActionEntry;

/**
 * Receives "BROADCAST_SHOW_DIALOG" (sent for a push message that asks for an in-app dialog) and
 * shows the ActionEntry of its "extra.data" on the activity; each button starts its intent, if any.
 */
public final class DialogReceiver extends BroadcastReceiver {
    public final BaseActivity activity;

    public DialogReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ActionEntry entry = intent.getParcelableExtra("extra.data");
        if (entry == null) {
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(activity, R.style.AlertDialogTheme);
        builder.setTitle(entry.label);
        builder.setMessage(entry.subtitle);
        // The push service puts the first button's text into url.
        builder.setPositiveButton(entry.url, (dialog, which) -> activity.startActivityWithTransition(entry.primaryIntent));
        builder.setNegativeButton(entry.secondaryText, (dialog, which) -> {
            if (entry.secondaryIntent != null) {
                activity.startActivityWithTransition(entry.secondaryIntent);
            }
        });
        builder.show();
    }
}
