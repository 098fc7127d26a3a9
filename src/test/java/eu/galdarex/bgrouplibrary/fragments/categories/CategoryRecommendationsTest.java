/*
 * Opens a category screen for category "1" as a signed-in customer and polls until a
 * recommendations fragment is visible and its adapter holds at least one product. That fragment
 * sits one level down, as a child of one of the activity's fragments. The lookup helper is run
 * again on every poll, because the fragment may only be attached once the category's content has
 * arrived.
 */
package eu.galdarex.bgrouplibrary.fragments.categories;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.activities.CategoryActivity;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

/** A category screen shows the backend's recommended products of that category in its carousel. */
@RunWith(RobolectricTestRunner.class)
public class CategoryRecommendationsTest {
    @Test
    public void carouselShowsTheCategorysRecommendedProducts() {
        SignIn.asCustomer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("CATEGORY_ID", "1");
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();

        // The null check comes first, so the two later lookups only run once the fragment is
        // attached.
        assertTrue(JobTests.await(() -> recommendations(activity) != null && recommendations(activity).getView().isShown()
                && recommendations(activity).getProductAdapter().getItemCount() > 0));
    }

    /**
     * Searches only the direct children of the activity's top-level fragments, not anything
     * deeper, and returns the first match or null.
     */
    private static CategoryRecommendationsFragment recommendations(CategoryActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof CategoryRecommendationsFragment) return (CategoryRecommendationsFragment) child;
            }
        }
        return null;
    }
}
