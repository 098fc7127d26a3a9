package eu.galdarex.bgrouplibrary.activities.rating;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

/** Job 27: a logged-in customer rates a product, and the product's ratings list shows the review. */
@RunWith(RobolectricTestRunner.class)
public class ProductRatingTest {
    @Test
    public void writtenRatingIsListed() {
        SignIn.asCustomer();
        Intent intent = new Intent().putExtra("product_id", "P3001").putExtra("product_name", "Bremsenreiniger 500 ml");
        ProductRatingCreator creator = Robolectric.buildActivity(ProductRatingCreator.class, intent).setup().get();
        creator.getHeadlineEditText().setText("Sauber");
        creator.getCommentEditText().setText("Löst Bremsstaub gut.");
        creator.getStarRatingPicker().setCurrentStarValue(4);
        new app.rating.ui.RatingMenuClickListener(creator, 1).onMenuItemClick(new RoboMenuItem());
        assertTrue(creator.isFinishing());

        intent.putExtra("product_number_of_reviews", 1);
        ProductAllRatings all = Robolectric.buildActivity(ProductAllRatings.class, intent).setup().get();
        JobTests.await(() -> JobTests.texts(all.getWindow().getDecorView()).contains("Sauber"));
        String texts = JobTests.texts(all.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Sauber"));
    }
}
