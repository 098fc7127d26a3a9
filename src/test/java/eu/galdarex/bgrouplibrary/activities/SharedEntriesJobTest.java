package eu.galdarex.bgrouplibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.addresses.adapter.ProductItem;
import eu.galdarex.bgrouplibrary.JobTests;

/** A shared cart link lists its products, read from the backend, with their amounts and an add-all button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
// the signed-in cart's link first: the anonymous link leaves a session that a later sign-in does not replace
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SharedEntriesJobTest {
    /** The backend answers before the application starts, so the texts it fetches at start are there. */
    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    @Test
    public void sharedCartLinkListsItsProductsWithTheirAmounts() throws Exception {
        SharedEntriesActivity activity = open("bti://cart?add=P1001:2,P2001");
        assertEquals(2, activity.getPendingEntries().size());
        // header, two products, add-all button
        assertEquals(4, activity.mAdapter.getItemCount());
        assertEquals(2, quantityOf(activity, "P1001"));
        assertEquals(1, quantityOf(activity, "P2001"));
        assertTrue(JobTests.texts(activity.getWindow().getDecorView()).contains("2 Stück"));
    }

    /** An amount that is no number counts as one, and the link's other products are listed too. */
    @Test
    public void sharedCartLinkWithAnAmountThatIsNoNumberListsThatProductOnce() throws Exception {
        SharedEntriesActivity activity = open("bti://cart?add=P1001:zwei,P2001:3");
        assertEquals(2, activity.getPendingEntries().size());
        assertEquals(1, quantityOf(activity, "P1001"));
        assertEquals(3, quantityOf(activity, "P2001"));
    }

    /** The cart's own share link, on the shop's address, names each product with its sales unit: code-salesUnit:amount. */
    @Test
    public void cartsOwnShareLinkWithSalesUnitsListsItsProducts() throws Exception {
        CheckoutActivity checkout = CheckoutActivityTest.openCart("P1001", 3);
        checkout.cartFragment.shareCart();
        Intent chooser = shadowOf(checkout).getNextStartedActivity();
        String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.startsWith("http://127.0.0.1:18080/checkout?add=P1001-"));
        SharedEntriesActivity activity = open(link);
        assertEquals(1, activity.getPendingEntries().size());
        assertEquals(3, quantityOf(activity, "P1001"));
    }

    /** The amount of the product's row in the list. */
    private static int quantityOf(SharedEntriesActivity activity, String code) {
        for (Object item : activity.mAdapter.items) {
            if (item instanceof ProductItem && code.equals(((ProductItem) item).product.getCode())) {
                return ((ProductItem) item).quantity;
            }
        }
        return 0;
    }

    /** Opens the link as an outside app does: the manifest's intent filters pick the screen. */
    private static SharedEntriesActivity open(String link) throws InterruptedException {
        backend.Backend.start();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(link, SharedEntriesActivity.class.getName(), target == null ? null : target.activityInfo.name);
        SharedEntriesActivity activity = Robolectric.buildActivity(SharedEntriesActivity.class, view).setup().get();
        for (int i = 0; i < 400 && activity.getPendingEntries() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }
}
