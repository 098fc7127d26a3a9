package eu.galdarex.bgrouplibrary.activities.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.activities.ssp.CustomerServiceActivity;
import eu.galdarex.bgrouplibrary.activities.video.MediaVideoActivity;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

/** Job 25 and 37: a CMS page opened by its page id, as a booked service opens it, shows its components and its campaign with a product; its video teaser without YouTube consent plays the video's media URL. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CmsContentPageActivityTest {
    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    @Test
    public void showsThePagesComponentsCampaignAndVideo() {
        SignIn.asCustomer();
        CustomerServiceActivity services = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        SignIn.await(() -> JobTests.texts(services.getWindow().getDecorView()).contains("Regalservice"));
        JobTests.clickText(services.getWindow().getDecorView(), "Regalservice");
        Intent opened = shadowOf(services).getNextStartedActivity();
        CmsContentPageActivity page = Robolectric.buildActivity(CmsContentPageActivity.class, opened).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(JobTests.await(() -> {
            JobTests.layOut(root);
            return JobTests.texts(root).contains("So befüllen wir Ihre Regale");
        }));
        String texts = JobTests.texts(root);
        assertTrue(texts, texts.contains("Regalcheck\nSchrauben für Ihr Regal") && texts.contains("Wir prüfen und befüllen Ihre Regale vor Ort."));

        JobTests.clickText(root, "So befüllen wir Ihre Regale");
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/media/regal.mp4", started.getStringExtra("MEDIA_URL"));
    }
}
