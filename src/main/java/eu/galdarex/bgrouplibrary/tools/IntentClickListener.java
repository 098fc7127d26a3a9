/*
 * Dialog click handler that starts one of two intents held by an ActionEntry, from the activity
 * held in a RegistryHolder; kind picks which intent.
 */
package eu.galdarex.bgrouplibrary.tools;

import android.content.DialogInterface;
import android.content.Intent;

import eu.galdarex.bgrouplibrary.activities.BaseActivity;

import app.registry.RegistryHolder;

public final class IntentClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final RegistryHolder activityRef;
    public final ActionEntry intentHolder;

    public IntentClickListener(
            final RegistryHolder adapter,
            final ActionEntry intentHolder, final int kind) {
        this.kind = kind;
        this.activityRef = adapter;
        this.intentHolder = intentHolder;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // kind 0 uses primaryIntent and every other value uses secondaryIntent; the clicked button
        // index is ignored, and a null intent starts nothing.
        switch (kind) {
            case 0: {
                final Intent intent = intentHolder.primaryIntent;
                // The held activity must be a BaseActivity for this cast.
                if (intent != null) ((BaseActivity) activityRef.activity).startActivity(intent);
                break;
            }
            default: {
                final Intent intent = intentHolder.secondaryIntent;
                if (intent != null) ((BaseActivity) activityRef.activity).startActivity(intent);
                break;
            }
        }
    }
}
