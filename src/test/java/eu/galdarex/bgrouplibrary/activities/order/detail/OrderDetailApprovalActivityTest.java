package eu.galdarex.bgrouplibrary.activities.order.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.orderapproval.adapter.OrderDetailApprovalComments;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailApprovalActivityTest {
    @Test
    public void approvingAnOrderSendsTheDecisionAndCloses() {
        SignIn.asCustomer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailApprovalActivity.class)
                .putExtra("extra.order.code", "0000100003").putExtra("extra.type", 1);
        OrderDetailApprovalActivity activity = Robolectric.buildActivity(OrderDetailApprovalActivity.class, intent).setup().get();
        SignIn.await(() -> activity.getAdapter().getItemCount() > 0);
        activity.submitApproval(true, new OrderDetailApprovalComments(null, "ok", null));
        SignIn.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
