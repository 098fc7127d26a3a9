/*
 * Opens one order's detail directly by its code, waits for the partial delivery entry and clicks
 * it. It then checks that the tracking screen lists a link for each of the two parcels.
 */
package eu.galdarex.bgrouplibrary.activities.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

@RunWith(RobolectricTestRunner.class)
public class OrderTrackingActivityTest {
    @Test
    public void anOrderShippedInTwoParcelsListsEachParcelsTrackingLink() {
        SignIn.asCustomer();
        // The detail screen is started with only the order code extra, bypassing the order list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("extra.order.code", "0000100001");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        String partialDeliveries = LocalizationManager.localize("order_detail_partial_delivery").toString();
        View root = detail.getWindow().getDecorView();
        // The label is looked up through LocalizationManager, so the wait and the click follow the
        // loaded texts rather than a fixed string.
        SignIn.await(() -> JobTests.viewWithText(root, partialDeliveries) != null);

        JobTests.clickText(root, partialDeliveries);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderTrackingActivity.class.getName(), next.getComponent().getClassName());
        OrderTrackingActivity tracking = Robolectric.buildActivity(OrderTrackingActivity.class, next).setup().get();
        // The list is found by a numeric resource id.
        RecyclerView rows = tracking.findViewById(2131428473);
        // At least two row views, one per parcel, must be laid out before the texts are read.
        SignIn.await(() -> rows.getChildCount() >= 2);
        String shown = JobTests.texts(rows);
        assertTrue(shown, shown.contains("https://tracking.example.com/parcel/PK1001"));
        assertTrue(shown, shown.contains("https://tracking.example.com/parcel/PK1002"));
    }
}
