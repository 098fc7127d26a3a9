package eu.galdarex.bgrouplibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 39: a shared cart link lists its products, read from the backend, with an add-all button. */
@RunWith(RobolectricTestRunner.class)
public class SharedEntriesJobTest {
    @Test
    public void sharedCartLinkListsItsProducts() throws Exception {
        backend.Backend.start();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example.com/cart?add=P1001:2,P2001"));
        SharedEntriesActivity activity = Robolectric.buildActivity(SharedEntriesActivity.class, link).setup().get();
        for (int i = 0; i < 400 && activity.getPendingEntries() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, activity.getPendingEntries().size());
        // header, two products, add-all button
        assertEquals(4, activity.mAdapter.getItemCount());
    }
}
