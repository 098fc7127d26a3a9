package eu.galdarex.bgrouplibrary.activities.offers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

@RunWith(RobolectricTestRunner.class)
public class PromotionListActivityTest {
    @Test
    public void showsTheCustomersOffers() {
        SignIn.asCustomer();
        PromotionListActivity activity = Robolectric.buildActivity(PromotionListActivity.class).setup().get();
        SignIn.await(() -> JobTests.texts(activity.getWindow().getDecorView()).contains("offer_list_cell_title"));
        assertEquals(1, activity.getAdapter().getItemCount());
    }
}
