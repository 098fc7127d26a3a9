package eu.galdarex.bgrouplibrary.fragments.categories;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.activities.CategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: a category opened by its id loads its hierarchy from the backend and lists its subcategories. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesJobTest {
    @Test
    public void categoryScreenListsTheSubcategoriesOfTheBackendsHierarchy() throws Exception {
        backend.Backend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("CATEGORY_ID", "1");
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();

        assertTrue(JobTests.await(() -> JobTests.texts(activity.getWindow().getDecorView()).contains("Werkzeuge")));
        assertTrue(JobTests.texts(activity.getWindow().getDecorView()).contains("Befestigungstechnik"));
    }
}
