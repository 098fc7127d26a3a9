/*
 * Checks that the debug information screen shows the loaded company's uid. It starts the local
 * backend and polls until the company repository holds a company. It then builds the activity and
 * scans its adapter items for a row labelled uid whose value matches that company's uid.
 */
package eu.galdarex.bgrouplibrary.activities.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import results.ResultHolder;

/** The debug information screen lists the sales company that the app loaded from the backend. */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {
    @Test
    public void listsTheLoadedSalesCompany() throws Exception {
        backend.Backend.start();
        CompanyRepository companies = CompanyRepository.getInstance(RuntimeEnvironment.getApplication());
        // Polls at most 200 times with 50 ms pauses, about 10 s in all; idling the main looper
        // each round lets callbacks posted back by the load set the company.
        for (int i = 0; i < 200 && companies.getCompany() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class).setup().get();
        boolean uidShown = false;
        for (Object item : activity.adapter.items) {
            // The |= keeps the flag true once any item matches, and the instanceof check guards
            // both casts.
            uidShown |= item instanceof ResultHolder && ((ResultHolder) item).label.equals("uid")
                    && companies.getCompany().getUid().equals(((ResultHolder) item).value);
        }
        assertTrue(uidShown);
        assertEquals("Information", String.valueOf(activity.getSupportActionBar().getTitle()));
    }
}
