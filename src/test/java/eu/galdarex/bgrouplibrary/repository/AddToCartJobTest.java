package eu.galdarex.bgrouplibrary.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.galdarex.bgrouplibrary.data.order.CartModification;
import eu.galdarex.bgrouplibrary.data.product.Product;

/** Job 9: a product added with its quantity lands in the backend's cart as one entry of that quantity. */
@RunWith(RobolectricTestRunner.class)
public class AddToCartJobTest {
    @Test
    public void addedProductComesBackAsTheCartsEntry() throws Exception {
        backend.Backend.start();
        Product product = new Product();
        product.setCode("P1001");
        MutableLiveData result = OrderRepository.getInstance(RuntimeEnvironment.getApplication()).addProduct(product, 3, null, "productPage");
        for (int i = 0; i < 400 && result.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        CartModification modification = (CartModification) ((DataResult) result.getValue()).data;
        assertNotNull(modification);
        assertEquals(Long.valueOf(3), modification.getQuantityAdded());
        assertEquals("P1001", modification.getEntry().getProduct().getCode());
    }
}
