/*
 * Feeds FirebaseMessagingService intents straight to the service through Robolectric's service
 * controller, then inspects what it left behind. For a category message, the test checks the
 * posted notification's title and the category intent saved in its PendingIntent. For a CMS page
 * message, the test launches the saved intent as a tap would, polls until the page's content is on
 * screen and checks the action bar title. For a new token, the test reads the value back from the
 * secure preferences.
 */
package eu.galdarex.bgrouplibrary.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.activities.CategoryActivity;
import eu.galdarex.bgrouplibrary.activities.WebViewActivity;
import eu.galdarex.bgrouplibrary.activities.cms.CmsContentPageActivity;
import eu.galdarex.bgrouplibrary.data.helper.SecurityHelper;

/** A push message shows a notification whose tap opens the category or page it names; a new token is kept. */
@RunWith(RobolectricTestRunner.class)
public class BgroupFirebaseMessagingServiceTest {
    @Test
    public void aCategoryPushShowsANotificationThatOpensTheCategory() {
        Context app = RuntimeEnvironment.getApplication();
        // The data extra and the gcm.notification keys form the message; startCommand hands the
        // intent to the service, which acts on its action.
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("categoryId", "tools")
                .putExtra("gcm.notification.title", "New drills")
                .putExtra("gcm.notification.body", "See the range");
        Robolectric.buildService(BgroupFirebaseMessagingService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The lookup is by id 0, so the test only passes if the service posts under that id.
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("New drills", shadowOf(shown).getContentTitle().toString());
        // getSavedIntent reads the intent inside the PendingIntent without sending it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(CategoryActivity.class.getName(), tap.getComponent().getClassName());
        // The push's categoryId extra reappears under the CATEGORY_ID key that CategoryActivity
        // reads.
        assertEquals("tools", tap.getStringExtra("CATEGORY_ID"));
    }

    @Test
    public void aCmsPagePushOpensThatPageUnderItsTitle() throws Exception {
        // The page's content is fetched from the backend, so the backend must be answering before
        // the activity starts.
        backend.Backend.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("cmsPageId", "offers")
                .putExtra("gcm.notification.title", "Neue Angebote")
                .putExtra("gcm.notification.body", "Jetzt ansehen");
        Robolectric.buildService(BgroupFirebaseMessagingService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
        // Building the activity from the saved intent stands in for tapping the notification.
        CmsContentPageActivity page = Robolectric.buildActivity(CmsContentPageActivity.class, tap).setup().get();
        View root = page.getWindow().getDecorView();
        // Up to 100 rounds of 100 ms each. Every round runs posted main-looper work, then measures
        // and lays out the window at 1080x2000 so that the loaded content is laid out before its
        // texts are read.
        for (int i = 0; i < 100 && !JobTests.texts(root).contains("Aktuelle Aktionen"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2000);
        }
        assertTrue(JobTests.texts(root).contains("Aktuelle Aktionen"));
        // The title is the push's notification title, not the page id.
        assertEquals("Neue Angebote", String.valueOf(page.getSupportActionBar().getTitle()));
    }

    @Test
    public void aNewTokenIsStoredForTheSignOutsUnregister() {
        Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "privacy", "common_sidemenu_privacy", "privacy", true)).setup();
        Intent newToken = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "t1:APA91b");
        Robolectric.buildService(BgroupFirebaseMessagingService.class, newToken).create().startCommand(0, 1);
        // Idling runs any work the service posted to the main looper before the stored value is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The token is read back under the FIREBASE_TOKEN_GLOBAL key; the null default makes a
        // missing value fail the comparison.
        assertEquals("t1:APA91b", SecurityHelper.INSTANCE.getStringFromSecureSharedPreferences("FIREBASE_TOKEN_GLOBAL", null));
    }
}
