package eu.galdarex.bgrouplibrary.activities.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    @Test
    public void listsTheOrderHistoryAndOpensAnOrdersDetail() {
        SignIn.asCustomer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("extra.mode", "HISTORY");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) list.binding.recyclerView;
        SignIn.await(() -> rows.getChildCount() > 0);
        assertTrue(JobTests.texts(rows).contains("0000100001\n"));

        rows.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        String code = next.getStringExtra("extra.order.code");
        assertTrue(JobTests.texts(rows.getChildAt(0)).startsWith(code + "\n"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        SignIn.await(() -> detail.getAdapter().getItemCount() > 0);
        assertTrue(JobTests.texts(detail.getWindow().getDecorView()).contains(code));
    }
}
