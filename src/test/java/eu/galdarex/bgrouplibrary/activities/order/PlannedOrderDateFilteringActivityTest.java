/*
 * Opens the planned-order date screen for one order code and picks tomorrow's date through the
 * activity's own helper. It then presses back and checks that the screen finishes with RESULT_OK.
 */
package eu.galdarex.bgrouplibrary.activities.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.views.order.BgroupDatePickerData;

@RunWith(RobolectricTestRunner.class)
public class PlannedOrderDateFilteringActivityTest {
    @Test
    public void sendsThePlannedDeliveryDateOfAnOrderAndCloses() {
        SignIn.asCustomer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlannedOrderDateFilteringActivity.class)
                .putExtra("PLANNED_ORDER_CODE", "0000100003");
        PlannedOrderDateFilteringActivity activity = Robolectric.buildActivity(PlannedOrderDateFilteringActivity.class, intent).setup().get();
        // The date comes from the activity's static helper, so the test needs no date of its own.
        BgroupDatePickerData tomorrow = PlannedOrderDateFilteringActivity.tomorrowPickerData();
        activity.onDateSelected(tomorrow);
        activity.onBackPressed();
        // The activity finishes asynchronously, so the test waits for isFinishing before reading
        // the result code set with it.
        SignIn.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
