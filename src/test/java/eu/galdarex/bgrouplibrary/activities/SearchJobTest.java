package eu.galdarex.bgrouplibrary.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 6: a search text sent from the search screen lists the backend's matching products only, with their prices; a text without results says so. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SearchJobTest {
    @BeforeClass
    public static void startBackend() {
        // Before the application starts, so that the texts it fetches in onCreate arrive.
        backend.Backend.start();
    }

    @Test
    public void searchScreenListsTheProductsThatMatchTheText() throws Exception {
        SignIn.asCustomer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("SEARCH_QUERY", "Bohrer");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        assertTrue(JobTests.await(() -> JobTests.texts(activity.getWindow().getDecorView()).contains("HSS-Bohrer-Set 19-teilig")));
        assertFalse(JobTests.texts(activity.getWindow().getDecorView()).contains("Kombizange"));
        assertTrue(JobTests.await(() -> JobTests.texts(activity.getWindow().getDecorView()).contains("39,90 €")));

        ((SearchView) activity.findViewById(R.id.search_main_search_view)).setQuery("xyzzy", true);
        assertTrue(JobTests.await(() -> JobTests.texts(activity.getWindow().getDecorView()).contains("xyzzy: 0 Ergebnisse")));
    }
}
