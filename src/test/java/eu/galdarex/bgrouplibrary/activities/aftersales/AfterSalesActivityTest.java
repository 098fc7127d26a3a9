package eu.galdarex.bgrouplibrary.activities.aftersales;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

/** Job 22: a complaint about a delivered order, started from its detail, passes its articles step. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AfterSalesActivityTest {
    @BeforeClass
    public static void backend() {
        backend.Backend.start();
    }

    @Test
    public void aComplaintFromTheOrderDetailPassesItsArticlesStep() {
        JobTests.openFromMainScreen("Bestellhistorie");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("extra.order.code", "0000100001");
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        View orderRoot = order.getWindow().getDecorView();
        JobTests.await(() -> {
            JobTests.layOut(orderRoot);
            return JobTests.viewWithText(orderRoot, "Complaint") != null;
        });
        JobTests.clickText(orderRoot, "Complaint");
        AfterSalesActivity activity = Robolectric.buildActivity(AfterSalesActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        ViewPager2 pager = (ViewPager2) JobTests.find(root, v -> v instanceof ViewPager2);
        JobTests.await(() -> {
            JobTests.layOut(root);
            return JobTests.texts(root).contains("HSS-Bohrer-Set");
        });
        ((CheckBox) JobTests.find(root, v -> v instanceof CheckBox && v.isShown())).performClick();
        JobTests.find(root, v -> v.getId() == R.id.aftersales_select_next && v.isShown()).performClick();
        // the backend's answer to the articles leads to the reasons, with the send options page beside it
        assertTrue(JobTests.await(() -> pager.getCurrentItem() == 1));
        JobTests.layOut(root);
        assertTrue(JobTests.texts(root).contains(LocalizationManager.localize("after_sales_complaint_step_two_title").toString()));
    }
}
