/*
 * Opens the web view screen for the privacy entry and checks the URL it loads, that the backend
 * really serves the privacy text there, and the bar's title. The URL is the client's base URL plus
 * a fixed static-content path.
 */
package eu.galdarex.bgrouplibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.MainApplication;

/** The side menu's privacy entry opens the shop's privacy page, which the backend serves, in the web view. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void privacyEntryLoadsTheShopsPrivacyPage() throws Exception {
        // Started inside the test, since this class has no class-wide setup, so the page fetched
        // below is answered.
        backend.Backend.start();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.createIntent(
                RuntimeEnvironment.getApplication(), "privacy", "common_sidemenu_privacy", "privacy", true)).setup().get();
        // The shadow records the last URL given to the web view without loading it, so the page is
        // fetched separately below.
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        assertEquals(MainApplication.restClient.localeSettings.getBaseUrl() + "mobileStaticContent?mainContentGrid=privacyContentGrid", url);
        // The page the web view shows: the shop's privacy text.
        try (InputStream page = new URL(url).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<h1>Datenschutz</h1>"));
        }
        // The title is the string passed to createIntent as it stands.
        assertEquals("common_sidemenu_privacy", String.valueOf(activity.getSupportActionBar().getTitle()));
        // Tests the title flag in the action bar's display-option bit mask.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_SHOW_TITLE) != 0);
    }
}
