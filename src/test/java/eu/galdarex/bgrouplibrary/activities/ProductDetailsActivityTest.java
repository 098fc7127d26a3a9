package eu.galdarex.bgrouplibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import sharing.ShareTextBuilder;

/** Job 8: a product opened by its code is loaded from the backend with its article number and shown; its shared link opens the product page. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsActivityTest {
    @Test
    public void loadsTheProductOpenedByCode() {
        SignIn.asCustomer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("PRODUCT_CODE", "P1001");
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        SignIn.await(() -> activity.productLiveData.getValue() != null);
        assertEquals("100101", activity.productLiveData.getValue().getArticleId());
        View root = activity.getWindow().getDecorView();
        assertTrue(JobTests.await(() -> JobTests.texts(root).contains("Holzschraube 4x40 Senkkopf (200 Stück)\nHolzschraube 4x40 Senkkopf (200 Stück)")));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(new ShareTextBuilder("100101", "P1001", 6).build()));
        assertEquals(ProductDetailsActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }
}
