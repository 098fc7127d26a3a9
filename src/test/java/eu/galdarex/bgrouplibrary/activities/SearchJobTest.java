package eu.galdarex.bgrouplibrary.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Typing in the search screen suggests products; a search text lists the backend's matching products only, with their prices, and its category and filter chips open their panels; a text without results says so; the searches made are listed when the screen opens. */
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
        SearchActivity activity = JobTests.openSearch();
        View decor = activity.getWindow().getDecorView();

        ((EditText) activity.findViewById(R.id.search_src_text)).setText("Boh");
        assertTrue(JobTests.await(() -> JobTests.texts(decor).contains("HSS-Bohrer-Set 19-teilig")));

        ((SearchView) activity.findViewById(R.id.search_main_search_view)).setQuery("Bohrer", true);
        assertTrue(JobTests.await(() -> JobTests.texts(decor).contains("39,90 €")));
        assertTrue(JobTests.texts(decor).contains("HSS-Bohrer-Set 19-teilig"));
        assertFalse(JobTests.texts(decor).contains("Kombizange"));

        // the chips can be tapped before anything is chosen, and each opens its panel
        assertTrue(JobTests.viewWithText(decor, "Alle Kategorien").isEnabled() && JobTests.viewWithText(decor, "Filter").isEnabled());
        JobTests.clickText(decor, "Alle Kategorien");
        View categories = activity.findViewById(R.id.start_fragment_container);
        assertTrue(settles(activity, () -> activity.drawerLayout.isDrawerOpen(GravityCompat.START) && JobTests.texts(categories).contains("Werkzeuge")));
        JobTests.clickText(categories, "Schließen");
        assertTrue(settles(activity, () -> !activity.drawerLayout.isDrawerOpen(GravityCompat.START)));
        JobTests.clickText(decor, "Filter");
        View filters = activity.findViewById(R.id.order_list_activity_item);
        assertTrue(settles(activity, () -> activity.drawerLayout.isDrawerOpen(GravityCompat.END) && JobTests.texts(filters).contains("brand")));
        // a tapped facet value filters the results, and the panel's close control still closes it
        ExpandableListView facets = activity.findViewById(R.id.expandableListView);
        facets.performItemClick(facets.getChildAt(0), 0, 0);
        assertTrue(settles(activity, () -> facets.getChildCount() > 2));
        facets.performItemClick(facets.getChildAt(1), 1, facets.getItemIdAtPosition(1));
        assertTrue(settles(activity, () -> JobTests.viewWithText(filters, "Übernehmen") != null));
        JobTests.clickText(filters, "Übernehmen");
        assertTrue(settles(activity, () -> !activity.drawerLayout.isDrawerOpen(GravityCompat.END)));

        ((SearchView) activity.findViewById(R.id.search_main_search_view)).setQuery("xyzzy", true);
        assertTrue(JobTests.await(() -> JobTests.texts(decor).contains("xyzzy: 0 Ergebnisse")));

        // the search screen opened again lists the searches made, one row each
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, activity.getIntent()).setup().get();
        assertTrue(JobTests.await(() -> Arrays.asList(JobTests.texts(again.getWindow().getDecorView()).split("\n")).containsAll(List.of("Bohrer", "xyzzy"))));
    }

    /** Lets the drawer settle as frames pass; whether the condition then holds. */
    private static boolean settles(SearchActivity activity, BooleanSupplier condition) {
        return JobTests.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.drawerLayout.computeScroll();
            JobTests.layOut(activity.getWindow().getDecorView());
            return condition.getAsBoolean();
        });
    }
}
