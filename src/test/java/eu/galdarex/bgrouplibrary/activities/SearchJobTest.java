package eu.galdarex.bgrouplibrary.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import eu.galdarex.bgrouplibrary.JobTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: a search text sent from the search screen lists the backend's matching products only. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    @Test
    public void searchScreenListsTheProductsThatMatchTheText() throws Exception {
        backend.Backend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("SEARCH_QUERY", "Bohrer");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        assertTrue(JobTests.await(() -> JobTests.texts(activity.getWindow().getDecorView()).contains("HSS-Bohrer-Set 19-teilig")));
        assertFalse(JobTests.texts(activity.getWindow().getDecorView()).contains("Kombizange"));
    }
}
