/*
 * Adds product P1001 to the signed-in customer's cart, then opens the same-day delivery address
 * list. It checks that the shipping addresses appear with the cart's stock, and that tapping one
 * finishes the screen with that address as its result.
 */
package eu.galdarex.bgrouplibrary.activities.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.data.user.Address;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.repository.OrderRepository;

@RunWith(RobolectricTestRunner.class)
public class SameDayDeliveryAddressesActivityTest {
    /** The backend answers before the application starts, so the texts it fetches at start are there. */
    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    @Test
    public void listsTheShippingAddressesWithTheCartsStockAndReturnsThePickedOne() {
        SignIn.asCustomer();
        // Only the code is set on the product; adding it puts something in the cart, so the
        // availability line has stock to report.
        Product product = new Product();
        product.setCode("P1001");
        androidx.lifecycle.LiveData<?> added = OrderRepository.getInstance(RuntimeEnvironment.getApplication()).addProduct(product, 1, null, "productPage");
        // Waits for the add to answer before the screen opens, so the list sees the filled cart.
        SignIn.await(() -> added.getValue() != null);

        SameDayDeliveryAddressesActivity activity = Robolectric.buildActivity(SameDayDeliveryAddressesActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        SignIn.await(() -> JobTests.viewWithText(root, "20457 Hamburg") != null);
        // The whole text is the failure message; the Künzelsau address shows all items available.
        assertTrue(JobTests.texts(root), JobTests.texts(root).contains("74653 Künzelsau\nAlle Artikel verfügbar\n"));

        // Tapping an address ends the screen with RESULT_OK and the picked address as a
        // serializable extra, here the Hamburg one with id "A2".
        JobTests.clickText(root, "20457 Hamburg");
        SignIn.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Address picked = (Address) shadowOf(activity).getResultIntent().getSerializableExtra("SAME_DAY_DELIVERY_DATA_RETURNING_ADDRESS");
        assertEquals("A2", picked.getId());
    }
}
