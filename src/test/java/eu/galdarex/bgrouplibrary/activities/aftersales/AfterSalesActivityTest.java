package eu.galdarex.bgrouplibrary.activities.aftersales;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.order.OrderListActivity;
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;

/** A complaint about a delivered order, started from its detail, goes through its steps to the summary and is submitted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AfterSalesActivityTest {
    @BeforeClass
    public static void backend() {
        backend.Backend.start();
    }

    @Test
    public void aComplaintFromTheOrderDetailIsSubmittedFromItsSummary() {
        View root = complaintOfTheFirstOrder().getWindow().getDecorView();
        ViewPager2 pager = (ViewPager2) JobTests.find(root, v -> v instanceof ViewPager2);
        // step 0: the articles; the backend's answer leads to the reasons
        ((CheckBox) JobTests.find(root, v -> v instanceof CheckBox && v.isShown())).performClick();
        JobTests.find(root, v -> v.getId() == R.id.aftersales_select_next && v.isShown()).performClick();
        turnedTo(pager, 1);
        assertTrue(JobTests.texts(root).contains(LocalizationManager.localize("after_sales_complaint_step_two_title").toString()));
        // steps 1 and 2: the reason and comment (the article goes back, so the send options follow),
        // then one parcel, picked up; the summary lists the claimed article, the comment and the pick-up
        giveReasonAndParcel(root, pager);
        String summary = JobTests.texts(pager);
        System.out.println("Summary:\n" + summary);
        assertTrue(summary, summary.contains("HSS-Bohrer-Set 19-teilig\n") && summary.contains("Bohrer stumpf\n")
                && summary.contains(LocalizationManager.localize("after_sales_return_type_pickup") + "\n"));
        // step 3: submitted, the confirmation shows (the backend refuses a complaint without articles and reason)
        next(root, R.id.third_step_button);
        turnedTo(pager, 4);
        System.out.println("Confirmation:\n" + JobTests.texts(root));
        assertTrue(JobTests.texts(root).contains(LocalizationManager.localize("after_sales_complaint_confirmation_subtitle").toString()));
    }

    /** A chosen article that a later search text hides is still claimed. */
    @Test
    public void aChosenArticleHiddenBySearchIsStillClaimed() {
        View root = complaintOfTheFirstOrder().getWindow().getDecorView();
        ViewPager2 pager = (ViewPager2) JobTests.find(root, v -> v instanceof ViewPager2);
        ((CheckBox) JobTests.find(root, v -> v instanceof CheckBox && v.isShown())).performClick();
        ((SearchView) JobTests.find(root, v -> v instanceof SearchView && v.isShown())).setQuery("Schraube", false);
        JobTests.await(() -> {
            JobTests.layOut(root);
            return !JobTests.texts(root).contains("HSS-Bohrer-Set");
        });
        JobTests.find(root, v -> v.getId() == R.id.aftersales_select_next && v.isShown()).performClick();
        turnedTo(pager, 1);
        giveReasonAndParcel(root, pager);
        assertTrue(JobTests.texts(pager), JobTests.texts(pager).contains("HSS-Bohrer-Set 19-teilig\n"));
    }

    /** Steps 1 and 2: the comment "Bohrer stumpf" as reason, then one parcel to be picked up; ends on the summary. */
    private static void giveReasonAndParcel(View root, ViewPager2 pager) {
        type(root, R.id.user_comment, "Bohrer stumpf");
        next(root, R.id.AfterSalesSelectReasonsContinueButton);
        turnedTo(pager, 2);
        type(root, R.id.et_package_count, "1");
        next(root, R.id.btn_save);
        turnedTo(pager, 3);
    }

    /** From the order history, the first order's detail opens the complaint, which lists the order's articles. */
    private static AfterSalesActivity complaintOfTheFirstOrder() {
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, JobTests.openFromMainScreen("Bestellhistorie")).setup().get();
        View listRoot = list.getWindow().getDecorView();
        JobTests.await(() -> {
            JobTests.layOut(listRoot);
            return JobTests.viewWithText(listRoot, "0000100001") != null;
        });
        JobTests.clickText(listRoot, "0000100001");
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View orderRoot = order.getWindow().getDecorView();
        String complaint = LocalizationManager.localize("after_sales_action_complaint_title").toString();
        JobTests.await(() -> {
            JobTests.layOut(orderRoot);
            return JobTests.viewWithText(orderRoot, complaint) != null;
        });
        JobTests.clickText(orderRoot, complaint);
        AfterSalesActivity activity = Robolectric.buildActivity(AfterSalesActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        JobTests.await(() -> {
            JobTests.layOut(root);
            return JobTests.texts(root).contains("HSS-Bohrer-Set");
        });
        return activity;
    }

    /** Waits for the step's answer to turn the pager to the page, and draws the page where the scroll ends. */
    private static void turnedTo(ViewPager2 pager, int page) {
        assertTrue(JobTests.await(() -> pager.getCurrentItem() == page));
        // the smooth scroll's end (the tall test canvas is wider than the window it started in)
        pager.setCurrentItem(page, false);
        JobTests.layOut(pager.getRootView());
    }

    private static void type(View root, int field, String text) {
        ((EditText) JobTests.find(root.findViewById(field), v -> v instanceof EditText)).setText(text);
    }

    private static void next(View root, int button) {
        ((SimpleProgressButton) JobTests.find(root, v -> v.getId() == button && v.isShown())).getButton().performClick();
    }
}
