package eu.galdarex.bgrouplibrary.activities.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

/** Job 24: the customer's offers are listed with their titles and article counts. */
@RunWith(RobolectricTestRunner.class)
public class PromotionListActivityTest {
    /** The backend answers before the application starts, so the texts it fetches at start are there. */
    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    @Test
    public void showsTheCustomersOffers() {
        SignIn.asCustomer();
        PromotionListActivity activity = Robolectric.buildActivity(PromotionListActivity.class).setup().get();
        SignIn.await(() -> JobTests.texts(activity.getWindow().getDecorView()).contains("Angebot vom "));
        assertEquals(1, activity.getAdapter().getItemCount());
        String shown = JobTests.texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("2 Artikel") && !shown.contains("[Ljava.lang.Object;"));
    }
}
