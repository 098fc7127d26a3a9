package eu.galdarex.bgrouplibrary.activities.invoices;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

/** The side menu's invoices list the customer's invoices; the date tap's drawer holds the date filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class InvoiceListActivityTest {
    @BeforeClass
    public static void backend() {
        backend.Backend.start();
    }

    @Test
    public void listsTheSignedInCustomersInvoices() {
        Intent intent = JobTests.openFromMainScreen("Rechnungen");
        InvoiceListActivity activity = Robolectric.buildActivity(InvoiceListActivity.class, intent).setup().get();
        SignIn.await(() -> activity.getAdapter().getItemCount() > 0);
        View root = activity.getWindow().getDecorView();
        JobTests.layOut(root);
        String shown = JobTests.texts(root);
        System.out.println("Invoices:\n" + shown);
        // each row's labels carry the invoice's values
        assertTrue(shown, shown.contains("108,89 €\nRechnungsnummer: R-2026-0001\nBestellnummer: 0000100001\nBestelldatum: 01.11.2026\n"));
        // the date tap opens the START drawer (showLoading): it holds the dates, the END one the other filters
        assertNotNull(JobTests.find(activity.findViewById(R.id.leftDrawerFragmentContainer), v -> v instanceof DatePicker));
        assertNotNull(JobTests.find(activity.findViewById(R.id.rightDrawerFragmentContainer), v -> v instanceof ExpandableListView));
    }
}
