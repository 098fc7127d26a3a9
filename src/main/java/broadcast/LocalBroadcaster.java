/*
 * Each getInstance call builds a fresh wrapper around the LocalBroadcastManager for the given
 * context, and sendBroadcast hands the intent straight to it.
 */
package broadcast;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Sends the app's in-process broadcasts through LocalBroadcastManager.
 */
public final class LocalBroadcaster {

    private final LocalBroadcastManager manager;

    private LocalBroadcaster(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static LocalBroadcaster getInstance(Context context) {
        return new LocalBroadcaster(LocalBroadcastManager.getInstance(context));
    }

    public boolean sendBroadcast(Intent intent) {
        // Returns the manager's answer, which is true when at least one registered receiver
        // matched the intent.
        return manager.sendBroadcast(intent);
    }
}
