package eu.galdarex.bgrouplibrary.activities.invoices;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

@RunWith(RobolectricTestRunner.class)
public class InvoiceListActivityTest {
    @Test
    public void listsTheSignedInCustomersInvoices() {
        SignIn.asCustomer();
        InvoiceListActivity activity = Robolectric.buildActivity(InvoiceListActivity.class).setup().get();
        SignIn.await(() -> activity.getAdapter().getItemCount() > 0);
        assertTrue(activity.getAdapter().getItemCount() > 0);
    }
}
