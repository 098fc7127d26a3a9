/*
 * Opens the YouTube screen with a video id extra and reports a network to every registered
 * connectivity callback. It then signals ready through the player's JavaScript bridge. The last
 * URL loaded into the player's WebView must be the loadVideo call with that id. Each step is
 * followed by idling the main looper, so work posted by the previous step runs before the next.
 */
package eu.galdarex.bgrouplibrary.activities.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A CMS video's YouTube id is loaded into the embedded player once the player is ready. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeVideoActivityTest {
    @Test
    public void loadsTheYoutubeVideoWhenThePlayerIsReady() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeVideoActivity.class).putExtra("YOUTUBE_VIDEO_ID", "k3Lz9yVQe0A");
        YoutubeVideoActivity activity = Robolectric.buildActivity(YoutubeVideoActivity.class, intent).setup().get();

        // The player starts once the device reports its network, as on a phone.
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            // Every registered network callback is told of the shadow's active network; the player
            // is not told of any network before this.
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = webView(activity.youtubeVideoPlayer);
        ((YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge")).sendReady();
        shadowOf(Looper.getMainLooper()).idle();
        // The second argument, 0.0, is the start position passed with the id, so the video starts
        // from its beginning.
        assertEquals("javascript:loadVideo('k3Lz9yVQe0A',0.0)", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first search that returns the first WebView in the view tree, or null if there is
     * none; the player keeps its WebView nested inside its own layout.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
