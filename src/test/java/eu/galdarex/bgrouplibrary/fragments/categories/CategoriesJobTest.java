package eu.galdarex.bgrouplibrary.fragments.categories;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.activities.CategoryActivity;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A category opened by its id loads its hierarchy from the backend and lists its subcategories; a leaf category lists its products, signed out too, and with prices signed in. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesJobTest {
    @Test
    public void categoryScreenListsTheSubcategoriesOfTheBackendsHierarchy() throws Exception {
        backend.Backend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("CATEGORY_ID", "1");
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();

        assertTrue(JobTests.await(() -> JobTests.texts(activity.getWindow().getDecorView()).contains("Werkzeuge")));
        assertTrue(JobTests.texts(activity.getWindow().getDecorView()).contains("Befestigungstechnik"));

        // signed out, the leaf category's first display is a user change, which shows the loading indicator
        CategoryActivity signedOut = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("CATEGORY_ID", "101")).setup().get();
        assertTrue(JobTests.await(() -> JobTests.texts(signedOut.getWindow().getDecorView()).contains("Spanplattenschraube 5x60 (100 Stück)")));

        SignIn.asCustomer();
        CategoryActivity leaf = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("CATEGORY_ID", "101")).setup().get();
        assertTrue(JobTests.await(() -> JobTests.texts(leaf.getWindow().getDecorView()).contains("Spanplattenschraube 5x60 (100 Stück)\n9,50 €")));
    }
}
