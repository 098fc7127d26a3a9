package eu.galdarex.bgrouplibrary.activities.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.dispatch.CompatUtils;
import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity;
import eu.galdarex.bgrouplibrary.activities.ssp.CustomerServiceActivity;
import eu.galdarex.bgrouplibrary.activities.video.MediaVideoActivity;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository;
import eu.syvovia.bti.activities.MainActivity;
import eu.syvovia.bti.launch.Host;

/** A CMS page opened by its page id, as a booked service in the side menu's customer service opens it, shows its components and its campaign with a product; its video teaser without YouTube consent plays the video's media URL on the backend, which serves it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CmsContentPageActivityTest {
    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    @Test
    public void showsThePagesComponentsCampaignAndVideo() throws Exception {
        CustomerServiceActivity services = Robolectric.buildActivity(CustomerServiceActivity.class, JobTests.openFromMainScreen("Kundenservice")).setup().get();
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
        assertEquals(backend.Backend.start() + "media/regal.mp4", started.getStringExtra("MEDIA_URL"));
        // the backend serves the video there
        HttpURLConnection video = (HttpURLConnection) new URL(started.getStringExtra("MEDIA_URL")).openConnection();
        assertEquals(200, video.getResponseCode());
        assertEquals("video/mp4", video.getContentType());
    }

    /** A page id that the backend does not know, as a push or link may name it: the page says it could not load and offers its retry below that. */
    @Test
    public void anUnknownPageOffersARetry() {
        SignIn.asCustomer();
        Intent intent = CompatUtils.Companion.createContentPageIntent(RuntimeEnvironment.getApplication(), "noSuchPage", "Aktion");
        View root = Robolectric.buildActivity(CmsContentPageActivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(JobTests.await(() -> {
            JobTests.layOut(root);
            return JobTests.viewWithText(root, "Erneut versuchen") != null;
        }));
        assertTrue(JobTests.viewWithText(root, "Erneut versuchen").getTop() >= root.findViewById(R.id.failureText).getBottom());
    }

    /** The home page in the main screen's recommendations tab: each product teaser names its product, and a tap opens that product. */
    @Test
    public void homePagesProductTeaserOpensItsProduct() {
        SignIn.asCustomer();
        Application app = RuntimeEnvironment.getApplication();
        CountryLanguageRepository.getInstance(app).saveCountryLanguage(app, "DE", "de");
        Host.bindServices();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        ((TabLayout) JobTests.find(root, TabLayout.class::isInstance)).getTabAt(1).select();
        assertTrue(JobTests.await(() -> {
            JobTests.layOut(root);
            return JobTests.texts(root).contains("Top-Artikel\nHSS-Bohrer-Set 19-teilig\nTop-Artikel\nBremsenreiniger 500 ml");
        }));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens that the start opened
        }
        JobTests.clickText(root, "Bremsenreiniger 500 ml");
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertTrue(product.getStringExtra("PRODUCT").contains("\"code\":\"P3001\""));
    }
}
