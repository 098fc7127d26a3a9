/*
 * Signs in as a customer and drives two screens against the test backend. On the service list, a
 * booked entry opens a content page chosen by its PAGE_ID extra. On the sales-rep screen, the
 * rep's name and phone number are shown and a button opens the customer TSS list. The backend
 * starts before the application because the application loads its texts at start. Each screen is
 * built after sign-in, and the first check on each screen waits for the backend's data to reach
 * the views.
 */
package eu.galdarex.bgrouplibrary.activities.ssp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.activities.cms.CmsContentPageActivity;
import eu.galdarex.bgrouplibrary.activities.tss.CustomerTSSListActivity;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

/** The customer's booked services with their pages, and the contact data of the customer's sales rep. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest {
    @BeforeClass
    public static void startBackend() {
        // the texts are fetched when the application starts
        backend.Backend.start();
    }

    @Test
    public void listsTheBookedServicesAndTheSalesRep() {
        SignIn.asCustomer();
        CustomerServiceActivity services = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        // The list fills only after the backend answers, so this waits rather than asserts. The
        // next check, that an unbooked service is absent, only means something once this text has
        // appeared.
        SignIn.await(() -> JobTests.texts(services.getWindow().getDecorView()).contains("Regalservice"));
        assertTrue(!JobTests.texts(services.getWindow().getDecorView()).contains("Werkzeugreparatur"));
        // a booked service opens its own page
        JobTests.clickText(services.getWindow().getDecorView(), "Regalservice");
        // getNextStartedActivity pops the oldest queued intent, so any activity started before
        // this click would be returned here instead of the content page.
        Intent page = shadowOf(services).getNextStartedActivity();
        assertEquals(CmsContentPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("serviceShelf", page.getStringExtra("PAGE_ID"));

        // Built in the same test, so it runs under the same sign-in. Its fields also arrive
        // asynchronously, which is why the rep's name is awaited before the phone number is
        // checked.
        SalesRepActivity salesRep = Robolectric.buildActivity(SalesRepActivity.class).setup().get();
        SignIn.await(() -> JobTests.texts(salesRep.getWindow().getDecorView()).contains("Peter Haas"));
        assertTrue(JobTests.texts(salesRep.getWindow().getDecorView()).contains("+49 171 2223334"));
        JobTests.clickText(salesRep.getWindow().getDecorView(), "Kunden anzeigen");
        assertEquals(CustomerTSSListActivity.class.getName(), shadowOf(salesRep).getNextStartedActivity().getComponent().getClassName());
    }
}
