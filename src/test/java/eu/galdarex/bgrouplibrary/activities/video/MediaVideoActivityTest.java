package eu.galdarex.bgrouplibrary.activities.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.cms.CmsContentPageActivity;

/** Job 37: a video's media URL plays in the full-screen player. */
@RunWith(RobolectricTestRunner.class)
public class MediaVideoActivityTest {
    @Test
    public void playsTheMediaUrlInItsPlayerView() {
        String url = "http://127.0.0.1:18080/media/drill.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaVideoActivity.class).putExtra("MEDIA_URL", url);
        MediaVideoActivity activity = Robolectric.buildActivity(MediaVideoActivity.class, intent).setup().get();

        StyledPlayerView view = activity.findViewById(R.id.player_view);
        assertSame(activity.player, view.getPlayer());
        assertEquals(url, activity.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(activity.player.getPlayWhenReady());
    }

    @Test
    public void aCmsVideoWithoutYoutubeConsentOpensItsMediaUrl() {
        backend.Backend.start();
        CmsContentPageActivity page = Robolectric.buildActivity(CmsContentPageActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(JobTests.await(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 4000);
            return JobTests.texts(root).contains("Bohren wie ein Profi");
        }));
        JobTests.clickText(root, "Bohren wie ein Profi");
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/media/bohren.mp4", started.getStringExtra("MEDIA_URL"));
    }
}
