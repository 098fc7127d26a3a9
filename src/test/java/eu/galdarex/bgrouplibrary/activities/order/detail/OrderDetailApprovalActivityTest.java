/*
 * Drives an approval against the backend. The order list opened from the main screen's "Freigaben"
 * entry shows two waiting orders. One is ticked and approved through the action bar's progress
 * button, which leaves a single row. That row's detail screen then rejects its order with an
 * approver comment. Two order detail screens are finally built by order code, and each must show
 * its stored decision.
 */
package eu.galdarex.bgrouplibrary.activities.order.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.order.OrderListActivity;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

/** An approver approves one waiting order from the list and rejects the other from its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class OrderDetailApprovalActivityTest {
    @BeforeClass
    public static void backend() {
        // Runs once for the class, before any activity is built, so every screen below has a
        // backend to load from.
        backend.Backend.start();
    }

    @Test
    public void approvesOneOrderFromTheListAndRejectsTheOtherFromItsDetail() {
        Intent intent = JobTests.openFromMainScreen("Freigaben");
        // setup takes the activity through create, start and resume, so its binding and list exist
        // when get returns.
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) list.binding.recyclerView;
        // Both waiting orders must be listed before row index 1 can be ticked; later steps rely on
        // exactly two rows here and one after the approval.
        SignIn.await(() -> rows.getChildCount() == 2);
        // after a reload, ticking the older order shows the approve bar
        list.loadOrders(false);
        JobTests.await(() -> false);
        ((CheckBox) JobTests.find(rows.getChildAt(1), v -> v instanceof CheckBox)).performClick();
        assertEquals(View.VISIBLE, ((View) list.binding.actionLayout).getVisibility());
        ((View) list.binding.extraBytes).findViewById(R.id.button_simple_progress_button).performClick();
        SignIn.await(() -> rows.getChildCount() == 1);

        rows.getChildAt(0).performClick();
        // Robolectric records the intent started by the row click without launching anything, so
        // the detail activity is built from that recorded intent.
        Intent next = shadowOf(list).getNextStartedActivity();
        OrderDetailApprovalActivity detail = Robolectric.buildActivity(OrderDetailApprovalActivity.class, next).setup().get();
        View root = detail.getWindow().getDecorView();
        // The comment field and decision buttons are filled only after the adapter holds the
        // order's items.
        SignIn.await(() -> detail.getAdapter().getItemCount() > 0);
        // scrolled down to the comments and the decision buttons
        JobTests.layOut(root);
        ((EditText) root.findViewById(R.id.approval_approver_comment_input)).setText("Nicht benötigt");
        JobTests.clickText(root, "Ablehnen");
        // The rejection counts as done once the detail activity finishes, and only then is its
        // result code read.
        SignIn.await(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // the backend holds both decisions: one approved, one rejected
        Intent of3 = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("extra.order.code", "0000100003");
        // Each detail screen loads the order named by its "extra.order.code" extra. The state text
        // is polled because the order is fetched from the backend after setup.
        OrderDetailActivity approved = Robolectric.buildActivity(OrderDetailActivity.class, of3).setup().get();
        SignIn.await(() -> JobTests.texts(approved.getWindow().getDecorView()).contains("Freigegeben"));
        Intent of4 = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("extra.order.code", "0000100004");
        OrderDetailActivity rejected = Robolectric.buildActivity(OrderDetailActivity.class, of4).setup().get();
        SignIn.await(() -> JobTests.texts(rejected.getWindow().getDecorView()).contains("Abgelehnt"));
    }
}
