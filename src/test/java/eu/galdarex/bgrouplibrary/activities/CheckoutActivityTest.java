package eu.galdarex.bgrouplibrary.activities;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.util.AppUtils;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.order.Order;
import eu.galdarex.bgrouplibrary.data.query.QueryCartAddEntry;
import eu.galdarex.bgrouplibrary.fragments.checkout.ConfirmationFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.SummaryFragment;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.repository.OrderRepository;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;

/** Job 10: the cart goes through the summary, and buying places the order that the backend creates. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutActivityTest {
    @Test
    public void checksTheCartOutAndPlacesTheOrder() {
        SignIn.asCustomer();
        QueryCartAddEntry entry = new QueryCartAddEntry();
        entry.setCode("P1001");
        entry.setQuantity(2);
        MutableLiveData added = OrderRepository.getInstance(RuntimeEnvironment.getApplication()).addToCart(entry, AppUtils.loadUser());
        SignIn.await(() -> added.getValue() != null);

        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        // the cart loads after a short delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SignIn.await(() -> checkout.cartFragment.hasCartItems() && checkout.cartFragment.checkout.button.isEnabled());
        checkout.cartFragment.checkout.button.performClick();
        SignIn.await(() -> checkout.getCurrentFragment() instanceof SummaryFragment);

        SimpleProgressButton buy = checkout.findViewById(R.id.esd_buy_now);
        SignIn.await(() -> buy.button.isEnabled());
        buy.button.performClick();
        SignIn.await(() -> checkout.getCurrentFragment() instanceof ConfirmationFragment);
        Order order = (Order) checkout.getCurrentFragment().getArguments().getSerializable("ORDER");
        assertNotNull(order.getCode());
    }
}
