/*
 * Opens the full-screen video screen with a MEDIA_URL extra. It checks that the activity's player
 * is the one attached to the player view, that it holds that URL as its current item, and that it
 * is set to play. After a pause and a resume, the player must still be set to play.
 */
package eu.galdarex.bgrouplibrary.activities.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import eu.galdarex.bgrouplibrary.R;

/** A video's media URL plays in the full-screen player. */
@RunWith(RobolectricTestRunner.class)
public class MediaVideoActivityTest {
    @Test
    public void playsTheMediaUrlInItsPlayerView() {
        String url = "http://127.0.0.1:18080/media/drill.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaVideoActivity.class).putExtra("MEDIA_URL", url);
        // setup runs create, start and resume, so the player is built and attached before the
        // checks below.
        ActivityController<MediaVideoActivity> screen = Robolectric.buildActivity(MediaVideoActivity.class, intent).setup();
        MediaVideoActivity activity = screen.get();

        StyledPlayerView view = activity.findViewById(R.id.player_view);
        assertSame(activity.player, view.getPlayer());
        // localConfiguration holds the URI the media item was built from; reading it back confirms
        // the extra reached the player unchanged.
        assertEquals(url, activity.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(activity.player.getPlayWhenReady());
        // covered for a moment (paused, not stopped), it plays on once it is back in front
        screen.pause().resume();
        assertTrue(activity.player.getPlayWhenReady());
    }
}
