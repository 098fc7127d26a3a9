package eu.galdarex.bgrouplibrary.fragments.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity;
import eu.galdarex.bgrouplibrary.activities.CheckoutActivityTest;
import eu.galdarex.bgrouplibrary.activities.order.PlannedOrderDateFilteringActivity;
import eu.galdarex.bgrouplibrary.data.cart.CartManager;
import eu.galdarex.bgrouplibrary.data.order.Cart;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.user.Address;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.repository.OrderRepository;
import navigation.FragmentEntry;

@RunWith(RobolectricTestRunner.class)
public class EditPickupAddressFragmentTest {
    /** The backend answers before the application starts, so the texts it fetches at start are there. */
    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    @Test
    public void aPickupPointFoundInTheListIsTheCheckoutsPickupAddress() throws Exception {
        CheckoutActivity checkout = openPickupPoints();
        View root = checkout.getWindow().getDecorView();
        ((EditPickupAddressFragment) checkout.getCurrentFragment()).searchView.setQuery("Hamburg", true);
        SignIn.await(() -> JobTests.viewWithText(root, "Niederlassung Hamburg") != null);
        // pickup in a branch searches branches only, as the list by location does
        assertEquals(null, JobTests.viewWithText(root, "DPD Pickup Paketshop Hamburg"));
        JobTests.clickText(root, "Niederlassung Hamburg");
        checkout.onBackPressed();
        SignIn.await(() -> checkout.getCurrentFragment() instanceof ShippingFragment && ((ShippingFragment) checkout.getCurrentFragment()).pickupAddressView != null);
        ShippingFragment back = (ShippingFragment) checkout.getCurrentFragment();
        assertEquals("POS2", back.mSelectedPointOfService.getName());
        // the shipping step keeps pickup chosen, so Next stores it with the point
        assertTrue(com.hybris.mobile.lib.http.utils.a_2.x(back.adapter.selectedMode));
        assertTrue(((TextView) back.pickupAddressView).getText().toString().contains("Hamburg"));

        // Next with pickup, back through the summary's edit arrow: 2–3 Werktage chosen there stays chosen when a
        // delivery address is picked, also when the address answer comes after the refresh of the mode update
        back.buttonNext.performClick();
        SignIn.await(() -> checkout.actionCallback != null);
        checkout.onRequestPermissionsResult(checkout.getRequestCode(), checkout.getPermissions(), new int[]{PackageManager.PERMISSION_GRANTED});
        SignIn.await(() -> checkout.getCurrentFragment() instanceof SummaryFragment);
        checkout.findViewById(R.id.ashb_edit_button).performClick();
        SignIn.await(() -> checkout.getCurrentFragment() instanceof ShippingFragment && ((ShippingFragment) checkout.getCurrentFragment()).adapter.selectedMode != null);
        ShippingFragment again = (ShippingFragment) checkout.getCurrentFragment();
        assertTrue(com.hybris.mobile.lib.http.utils.a_2.x(again.adapter.selectedMode));
        JobTests.clickText(root, "2–3 Werktage (0,00 €)");
        SignIn.await(() -> "standard".equals(again.adapter.selectedMode.getCode()));
        eu.galdarex.bgrouplibrary.data.order.DeliveryMode chosen = again.adapter.selectedMode;
        holdTheAddressAnswer(again, () -> again.adapter.selectedMode != chosen);
        pickTheHamburgAddress(checkout, again);
        SignIn.await(() -> again.adapter.selectedMode != chosen);
        assertEquals("standard", again.adapter.selectedMode.getCode());
        assertTrue(again.deliveryAddressView.isShown() && !again.pickupAddressView.isShown());
    }

    /** The shipping step's IO work runs on threads of its own; the address update waits until released holds, 3 s at most. */
    private static void holdTheAddressAnswer(ShippingFragment shipping, java.util.function.BooleanSupplier released) throws Exception {
        java.util.concurrent.Executor io = task -> new Thread(() -> {
            for (int i = 0; i < 60 && task.toString().contains("UpdateCartJob") && !released.getAsBoolean(); i++) {
                java.util.concurrent.locks.LockSupport.parkNanos(50_000_000);
            }
            task.run();
        }).start();
        java.lang.reflect.Field dispatcher = app.cart.DeliveryViewModel.class.getDeclaredField("ioDispatcher");
        dispatcher.setAccessible(true);
        dispatcher.set(shipping.cartViewModel, kotlinx.coroutines.ExecutorsKt.from(io));
    }

    @Test
    public void theMapOpensFromTheListAndLeavingItStoresPickupOnTheCart() {
        CheckoutActivity checkout = openPickupPoints();
        shadowOf(checkout).clickMenuItem(R.id.point_of_service_locations);
        SignIn.await(() -> checkout.getCurrentFragment() instanceof EditPickupMapViewFragment);
        EditPickupMapViewFragment map = (EditPickupMapViewFragment) checkout.getCurrentFragment();
        assertTrue(map.getChildFragmentManager().findFragmentById(R.id.edit_pickup_map_container) instanceof PickupMapFragment);

        checkout.onBackPressed();
        SignIn.await(() -> checkout.getCurrentFragment() instanceof EditPickupAddressFragment);
        assertEquals("pickup", new CartManager().load().getDeliveryMode().getCode());
    }

    /** A tap on the delivery address opens the address list in the checkout's own container; the address picked there is the cart's. */
    @Test
    public void theDeliveryAddressPickedInTheAddressListIsTheCarts() {
        CheckoutActivity checkout = openShipping();
        pickTheHamburgAddress(checkout, (ShippingFragment) checkout.getCurrentFragment());
    }

    /** Taps the delivery address and, in the address list, the Hamburg workshop; waits until the cart has it. */
    private static void pickTheHamburgAddress(CheckoutActivity checkout, ShippingFragment shipping) {
        shipping.deliveryAddressView.performClick();
        SignIn.await(() -> checkout.getSupportFragmentManager().findFragmentByTag("edit.shipping") instanceof EditShippingAddressFragment);
        View root = checkout.getWindow().getDecorView();
        SignIn.await(() -> JobTests.find(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains("Hafenweg")) != null);
        View hamburg = JobTests.find(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains("Hafenweg"));
        while (!hamburg.isClickable()) {
            hamburg = (View) hamburg.getParent();
        }
        hamburg.performClick();
        SignIn.await(() -> "A2".equals(new CartManager().load().getDeliveryAddress().getId()));
    }

    /** From the summary's edit arrow: same-day chosen, Next and the location answer lead back to the summary with it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void nextReturnsToTheSummaryWithTheChosenSameDayDelivery() {
        CheckoutActivity checkout = CheckoutActivityTest.openCart("P1001", 1);
        checkout.cartFragment.checkout.button.performClick();
        SignIn.await(() -> checkout.getCurrentFragment() instanceof SummaryFragment);
        checkout.findViewById(R.id.ashb_edit_button).performClick();
        View root = checkout.getWindow().getDecorView();
        SignIn.await(() -> JobTests.viewWithText(root, "Bei Bestellung bis 11 Uhr (24,90 €)") != null);
        JobTests.clickText(root, "Bei Bestellung bis 11 Uhr (24,90 €)");
        ShippingFragment shipping = (ShippingFragment) checkout.getCurrentFragment();
        SignIn.await(() -> shipping.adapter.selectedMode.isSameDayDelivery() && shipping.buttonNext.isEnabled());
        shipping.buttonNext.performClick();
        // the location question is asked once the mode is stored, and the user allows it
        SignIn.await(() -> checkout.actionCallback != null);
        checkout.onRequestPermissionsResult(checkout.getRequestCode(), checkout.getPermissions(), new int[]{PackageManager.PERMISSION_GRANTED});
        SignIn.await(() -> checkout.getCurrentFragment() instanceof SummaryFragment);
        Cart cart = new CartManager().load();
        assertEquals("sameday", cart.getDeliveryMode().getCode());
        // same-day delivery clears the cart's planned date
        assertEquals("", cart.getRequiredDeliveryDate());
    }

    /** The address picked in the same-day address list is the one the delivery step and the summary go on with. */
    @Test
    public void theSameDayAddressPickedInItsListIsKept() {
        CheckoutActivity checkout = openShipping();
        ShippingFragment shipping = (ShippingFragment) checkout.getCurrentFragment();
        Address picked = new Address();
        picked.setId("A2");
        checkout.onActivityResult(1978, android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("SAME_DAY_DELIVERY_DATA_RETURNING_ADDRESS", picked));
        assertEquals("A2", shipping.cartViewModel.addressLiveData.getValue().getId());
        // the summary reads the checkout's delivery address
        SignIn.await(() -> "A2".equals(checkout.checkoutData.deliveryAddress.getId()));
    }

    /** A tap on the planned date opens the date screen. */
    @Test
    public void thePlannedDateOpensItsDateScreen() {
        CheckoutActivity checkout = openShipping();
        ShippingFragment shipping = (ShippingFragment) checkout.getCurrentFragment();
        JobTests.clickText(checkout.getWindow().getDecorView(), "2–3 Werktage (0,00 €)");
        SignIn.await(shipping.plannedOrderDate::isShown);
        shipping.plannedOrderDate.performClick();
        assertEquals(PlannedOrderDateFilteringActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
    }

    /** The checkout's delivery step for a cart with one product, once its modes have loaded. */
    private static CheckoutActivity openShipping() {
        SignIn.asCustomer();
        Product product = new Product();
        product.setCode("P1001");
        androidx.lifecycle.LiveData<?> added = OrderRepository.getInstance(RuntimeEnvironment.getApplication()).addProduct(product, 1, null, "productPage");
        SignIn.await(() -> added.getValue() != null);
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SignIn.await(checkout.cartFragment::hasCartItems);
        checkout.replaceFragment(new FragmentEntry(ShippingFragment.class, new Bundle(), null), true);
        View root = checkout.getWindow().getDecorView();
        SignIn.await(() -> JobTests.viewWithText(root, "In der Niederlassung (0,00 €)") != null);
        return checkout;
    }

    /** The checkout's delivery step with pickup chosen, then its list of pickup points. */
    private static CheckoutActivity openPickupPoints() {
        CheckoutActivity checkout = openShipping();
        View root = checkout.getWindow().getDecorView();
        JobTests.clickText(root, "In der Niederlassung (0,00 €)");
        ShippingFragment shipping = (ShippingFragment) checkout.getCurrentFragment();
        SignIn.await(() -> shipping.mSelectedPointOfService != null && shipping.pickupAddressView.isShown());
        shipping.pickupAddressView.performClick();
        SignIn.await(() -> checkout.getCurrentFragment() instanceof EditPickupAddressFragment);
        return checkout;
    }
}
