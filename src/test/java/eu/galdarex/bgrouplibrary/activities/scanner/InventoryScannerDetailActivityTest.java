package eu.galdarex.bgrouplibrary.activities.scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

/** Job 18: the inventory list is written as a CSV file and shared. */
@RunWith(RobolectricTestRunner.class)
public class InventoryScannerDetailActivityTest {
    @Test
    public void theInventoryIsSharedAsCsv() throws Exception {
        SignIn.asCustomer();
        Application app = RuntimeEnvironment.getApplication();
        InventoryScannerDetailActivity activity = Robolectric.buildActivity(InventoryScannerDetailActivity.class).setup().get();
        Product product = new Product();
        product.setCode("4006209000014");
        product.setName("Sechskantschraube M8");
        product.setInventoryAmount(3);
        activity.getViewModel().applyProductChange(product);
        SignIn.await(() -> activity.getProductAdapter().getItemCount() > 0);

        shadowOf(activity).clickMenuItem(R.id.share_button);

        Intent[] shared = {null};
        SignIn.await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            shared[0] = next != null && Intent.ACTION_CHOOSER.equals(next.getAction()) ? next : shared[0];
            return shared[0] != null;
        });
        Intent send = shared[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/csv", send.getType());
        String name = ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
        String csv = new String(Files.readAllBytes(new File(activity.getFilesDir(), name).toPath()), "UTF-8");
        assertEquals("4006209000014;Sechskantschraube M8;3", csv.split("\n")[1]);
    }
}
