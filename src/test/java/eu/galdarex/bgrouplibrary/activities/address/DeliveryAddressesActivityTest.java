package eu.galdarex.bgrouplibrary.activities.address;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

/** Job 30: the signed-in customer's delivery addresses come from the backend into the list. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressesActivityTest {
    @Test
    public void listsTheCustomersAddresses() {
        SignIn.asCustomer();
        DeliveryAddressesActivity activity = Robolectric.buildActivity(DeliveryAddressesActivity.class).setup().get();
        SignIn.await(() -> JobTests.texts(activity.getViews().getFirst()).contains("Industriestraße"));
    }
}
