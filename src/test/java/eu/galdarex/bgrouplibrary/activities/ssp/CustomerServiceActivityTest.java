package eu.galdarex.bgrouplibrary.activities.ssp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.galdarex.bgrouplibrary.activities.ScreenText;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

/** Job 31: the customer's booked services, and the contact data of the customer's sales rep. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest {
    @Test
    public void listsTheBookedServicesAndTheSalesRep() {
        SignIn.asCustomer();
        CustomerServiceActivity services = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        SignIn.await(() -> ScreenText.of(services).contains("Regalservice"));
        assertTrue(!ScreenText.of(services).contains("Werkzeugreparatur"));

        SalesRepActivity salesRep = Robolectric.buildActivity(SalesRepActivity.class).setup().get();
        SignIn.await(() -> ScreenText.of(salesRep).contains("Peter Haas"));
        assertTrue(ScreenText.of(salesRep).contains("+49 171 2223334"));
    }
}
