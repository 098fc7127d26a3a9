/*
 * Walks the advisor flow against the test backend: openSearch signs in and opens the search
 * screen, a search word is submitted, and the advisor link leads into FactFinderAdviceActivity,
 * built from the intent the search screen started. Each step waits with JobTests.await, which runs
 * the main looper until the screen's text holds the expected strings.
 */
package eu.galdarex.bgrouplibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A search word with an advisor offers it; the advisor shows its question's answers, and an answer leads to its follow-up question and the products of its search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProductAdvisorJobTest {
    @BeforeClass
    public static void startBackend() {
        // Before the application starts, so that the texts it fetches in onCreate arrive.
        backend.Backend.start();
    }

    @Test
    public void aSearchWordOffersTheAdvisorWhoseAnswerLeadsToTheFollowUpQuestionAndItsProducts() throws Exception {
        SearchActivity search = JobTests.openSearch();
        View searchScreen = search.getWindow().getDecorView();
        ((SearchView) search.findViewById(R.id.search_main_search_view)).setQuery("Bohrer", true);
        assertTrue(JobTests.await(() -> JobTests.texts(searchScreen).contains("Produktberater")));
        JobTests.clickText(searchScreen, "Produktberater");
        // Robolectric records the started intent instead of launching it, so its target is checked
        // and the activity is built by hand.
        Intent offered = shadowOf(search).getNextStartedActivity();
        assertEquals(FactFinderAdviceActivity.class.getName(), offered.getComponent().getClassName());

        FactFinderAdviceActivity activity = Robolectric.buildActivity(FactFinderAdviceActivity.class, offered).setup().get();
        View decor = activity.getWindow().getDecorView();
        assertTrue(JobTests.await(() -> JobTests.texts(decor).contains("Beratung zu Bohrer")
                && JobTests.texts(decor).contains("Welches Material möchten Sie bohren?")
                && JobTests.texts(decor).contains("Metall")));

        // clickText climbs to the nearest clickable parent, so the answer's row is tapped even
        // when its text view is not clickable.
        JobTests.clickText(decor, "Metall");

        assertTrue(JobTests.await(() -> JobTests.texts(decor).contains("Welcher Durchmesser?")
                && JobTests.texts(decor).contains("HSS-Bohrer-Set 19-teilig")));
    }
}
