/*
 * Contract for handling a media URI with a helper and a force flag, plus a start notification.
 */
package playlist;

import android.net.Uri;

import app.listeners.MediaHelper;

public interface PlaybackListener {
    boolean handleUri(Uri uri, MediaHelper mediaHelper, boolean force);

    void onStart();
}
