package eu.galdarex.bgrouplibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.checkout.PaymentModeAdapter;
import app.util.AppUtils;
import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.cart.CartManager;
import eu.galdarex.bgrouplibrary.data.order.Cart;
import eu.galdarex.bgrouplibrary.data.order.Order;
import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.data.query.QueryCartAddEntry;
import eu.galdarex.bgrouplibrary.fragments.checkout.ConfirmationFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.PaymentFragment;
import eu.galdarex.bgrouplibrary.fragments.checkout.SummaryFragment;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.repository.OrderRepository;
import eu.galdarex.bgrouplibrary.views.CartAmountButtonView;
import eu.galdarex.bgrouplibrary.views.GiftCampaignLayout;
import eu.galdarex.bgrouplibrary.views.VoucherView;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;
import navigation.FragmentEntry;

/** The cart goes through the summary, and buying places the order that the backend creates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CheckoutActivityTest {
    /** The backend answers before the application starts, so the texts it fetches at start are there. */
    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    @Test
    public void checksTheCartOutAndPlacesTheOrder() {
        CheckoutActivity checkout = openCart("P1001", 2);
        SignIn.await(() -> checkout.cartFragment.checkout.button.isEnabled());
        checkout.cartFragment.checkout.button.performClick();
        SignIn.await(() -> checkout.getCurrentFragment() instanceof SummaryFragment);
        // each row shows its total after the label
        View root = checkout.getWindow().getDecorView();
        SignIn.await(() -> {
            JobTests.layOut(root);
            return JobTests.texts(root).matches("(?s).*\nGesamtsumme: [0-9.,]+ €\n.*");
        });

        SimpleProgressButton buy = checkout.findViewById(R.id.esd_buy_now);
        SignIn.await(() -> buy.button.isEnabled());
        assertEquals("Zahlungspflichtig bestellen", buy.button.getText().toString());
        buy.button.performClick();
        SignIn.await(() -> checkout.getCurrentFragment() instanceof ConfirmationFragment);
        // the confirmation's button reads the backend's German text
        assertEquals("Weiter einkaufen", ((TextView) checkout.findViewById(R.id.confirmation_continue)).getText().toString());
        Order order = (Order) checkout.getCurrentFragment().getArguments().getSerializable("ORDER");
        assertNotNull(order.getCode());
    }

    /**
     * The row shows its product's name, the overview its totals, the gift tiles their threshold and the
     * out-of-stock gift its mark; with the same product chosen as gift, + sends the paid row's new amount
     * to that row, which keeps its place.
     */
    @Test
    public void aRowsPlusSendsItsNewAmountAndTheTotalsShow() {
        CheckoutActivity checkout = openCart("P1003", 14);
        View root = checkout.getWindow().getDecorView();
        String shown = JobTests.texts(root);
        assertTrue(shown, shown.contains("Universaldübel 8 mm (100 Stück)") && shown.contains("Warenwert") && shown.contains("Summe netto"));
        // the notice bar shows the backend's notice
        assertTrue(shown, shown.contains("Hinweis: Am 24.12. liefern wir nicht."));
        SignIn.await(() -> {
            JobTests.layOut(root);
            return JobTests.find(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().matches("ab [0-9.,]+ €")) != null;
        });

        GiftCampaignLayout gifts = (GiftCampaignLayout) JobTests.find(root, v -> v instanceof GiftCampaignLayout);
        JobTests.clickText(gifts, "Universaldübel 8 mm (100 Stück)");
        SignIn.await(() -> entryOf("P1003", true) != null);
        View pliers = JobTests.viewWithText(gifts, "Kombizange 180 mm");
        while (pliers.findViewById(2131428889) == null) {
            pliers = (View) pliers.getParent();
        }
        assertTrue(pliers.findViewById(2131428889).isShown());

        OrderEntry paid = entryOf("P1003", false);
        View row = JobTests.find(root, v -> v.getParent() instanceof androidx.recyclerview.widget.RecyclerView
                && JobTests.viewWithText(v, "Universaldübel 8 mm (100 Stück)") != null && JobTests.find(v, a -> a instanceof CartAmountButtonView && a.isShown()) != null);
        CartAmountButtonView amount = (CartAmountButtonView) JobTests.find(row, v -> v instanceof CartAmountButtonView);
        amount.findViewById(2131428012).performClick();
        SignIn.await(() -> entryOf("P1003", false).getQuantity() == paid.getQuantity() + 1);
        assertEquals(paid.getEntryNumber(), entryOf("P1003", false).getEntryNumber());
        assertNotNull(entryOf("P1003", true));
    }

    /** A voucher typed in the field is redeemed with the button. */
    @Test
    public void aVoucherTypedInTheFieldIsRedeemed() {
        CheckoutActivity checkout = openCart("P2001", 2);
        VoucherView voucher = (VoucherView) JobTests.find(checkout.getWindow().getDecorView(), v -> v instanceof VoucherView);
        voucher.voucherInput.setText("SPRING10");
        voucher.findViewById(R.id.btn_add_voucher).performClick();
        SignIn.await(() -> JobTests.texts(checkout.getWindow().getDecorView()).contains("- 10,00 €"));
    }

    /** A tapped payment mode becomes the selected one. */
    @Test
    public void aTappedPaymentModeIsSelected() {
        CheckoutActivity checkout = openCart("P2001", 1);
        checkout.replaceFragment(new FragmentEntry(PaymentFragment.class, new Bundle(), null), true);
        View root = checkout.getWindow().getDecorView();
        SignIn.await(() -> JobTests.viewWithText(root, "Lastschrift") != null);
        JobTests.clickText(root, "Lastschrift");
        PaymentFragment payment = (PaymentFragment) checkout.getCurrentFragment();
        assertEquals("Lastschrift", ((PaymentModeAdapter) payment.adapter).getSelectedMode().getName());
    }

    /** The signed-in customer's cart with the product added, shown in the checkout once it has loaded. */
    public static CheckoutActivity openCart(String code, int quantity) {
        SignIn.asCustomer();
        QueryCartAddEntry entry = new QueryCartAddEntry();
        entry.setCode(code);
        entry.setQuantity(quantity);
        MutableLiveData added = OrderRepository.getInstance(RuntimeEnvironment.getApplication()).addToCart(entry, AppUtils.loadUser());
        SignIn.await(() -> added.getValue() != null);

        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        // the cart loads after a short delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SignIn.await(() -> checkout.cartFragment.hasCartItems() && JobTests.texts(checkout.getWindow().getDecorView()).contains("Warenwert"));
        return checkout;
    }

    /** The product's gift or paid entry in the cart as the app last stored it, or null. */
    private static OrderEntry entryOf(String code, boolean gift) {
        Cart cart = new CartManager().load();
        for (OrderEntry entry : cart == null ? java.util.List.<OrderEntry>of() : cart.getEntries()) {
            if (code.equals(entry.getProduct().getCode()) && entry.isGift() == gift) {
                return entry;
            }
        }
        return null;
    }
}
