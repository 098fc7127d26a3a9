package eu.galdarex.bgrouplibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.MainApplication;

/** Job 35: the side menu's privacy entry opens the shop's privacy page in the web view. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void privacyEntryLoadsTheShopsPrivacyPage() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.createIntent(
                RuntimeEnvironment.getApplication(), "privacy", "common_sidemenu_privacy", "privacy", true)).setup().get();
        assertEquals(MainApplication.restClient.localeSettings.getBaseUrl() + "/mobileStaticContent?mainContentGrid=privacyContentGrid",
                shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("common_sidemenu_privacy", String.valueOf(activity.getSupportActionBar().getTitle()));
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_SHOW_TITLE) != 0);
    }
}
