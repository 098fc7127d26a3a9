package eu.galdarex.bgrouplibrary.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.galdarex.bgrouplibrary.activities.CategoryActivity;

/** Job 38: a push message that names a category shows a notification whose tap opens that category. */
@RunWith(RobolectricTestRunner.class)
public class BgroupFirebaseMessagingServiceTest {
    @Test
    public void aCategoryPushShowsANotificationThatOpensTheCategory() {
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("categoryId", "tools")
                .putExtra("gcm.notification.title", "New drills")
                .putExtra("gcm.notification.body", "See the range");
        Robolectric.buildService(BgroupFirebaseMessagingService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("New drills", shadowOf(shown).getContentTitle().toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(CategoryActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("tools", tap.getStringExtra("CATEGORY_ID"));
    }
}
