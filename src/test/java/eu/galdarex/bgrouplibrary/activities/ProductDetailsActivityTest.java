package eu.galdarex.bgrouplibrary.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

/** Job 8: a product opened by its code is loaded from the backend with its article number. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {
    @Test
    public void loadsTheProductOpenedByCode() {
        SignIn.asCustomer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("PRODUCT_CODE", "P1001");
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        SignIn.await(() -> activity.productLiveData.getValue() != null);
        assertEquals("100101", activity.productLiveData.getValue().getArticleId());
    }
}
