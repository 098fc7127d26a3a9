package eu.galdarex.bgrouplibrary.fragments.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkListActivity;
import eu.galdarex.bgrouplibrary.activities.ssp.SalesRepActivity;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.syvovia.bti.activities.MainActivity;
import eu.syvovia.bti.launch.Host;

/** The "My shop" tab shows the signed-in customer's tiles with the backend's data, and a tile opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class CustomerMenuFragmentTest {
    @BeforeClass
    public static void startBackend() {
        // the texts are fetched when the application starts
        backend.Backend.start();
    }

    @Test
    public void showsTheCustomersTilesAndOpensTheirScreens() {
        SignIn.asCustomer();
        Host.bindServices();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The whole tile grid is laid out, as a user scrolls through it.
        SignIn.await(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 6000);
            return JobTests.texts(root).contains("Peter Haas") && JobTests.texts(root).contains("Merklisten");
        });
        String texts = JobTests.texts(root).replaceAll("\n+", "\n");
        // the offers tile counts the customer's offers; the start page's product campaign lists its products with prices
        assertTrue(texts, texts.contains("1 neue Angebote\nAngebote"));
        assertTrue(texts, texts.contains("Top-Angebote\nHSS-Bohrer-Set 19-teilig\n39,90 €"));
        JobTests.clickText(root, "Peter Haas");
        assertEquals(SalesRepActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the customer has bookmark lists: their tile names the first and opens them
        assertTrue(texts, texts.contains("Montage Standard\nMerklisten"));
        JobTests.clickText(root, "Merklisten");
        assertEquals(BookmarkListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
