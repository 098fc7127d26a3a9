package eu.galdarex.bgrouplibrary.activities.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;

/** A logged-in customer rates a product from its page's rating overview, and the product's ratings list shows the review. */
@RunWith(RobolectricTestRunner.class)
public class ProductRatingTest {
    @BeforeClass
    public static void startBackend() {
        // the texts, the rating screens' titles among them, are fetched when the application starts
        backend.Backend.start();
    }

    @Test
    public void writtenRatingIsListed() {
        SignIn.asCustomer();
        // the product page's rating overview offers to write a review, under its text
        Intent page = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("PRODUCT_CODE", "P3001");
        ProductDetailsActivity product = Robolectric.buildActivity(ProductDetailsActivity.class, page).setup().get();
        // the overview is drawn once the product's ratings have loaded
        assertTrue(JobTests.await(() -> {
            SimpleProgressButton shown = product.findViewById(R.id.button_write_review);
            return shown != null && shown.isShown() && shown.button.hasOnClickListeners();
        }));
        SimpleProgressButton write = product.findViewById(R.id.button_write_review);
        assertEquals(LocalizationManager.localize("product_rating_label_button_create_review").toString(), write.button.getText().toString());
        while (shadowOf(product).getNextStartedActivity() != null) {
            // the screens that the start opened
        }
        write.button.performClick();
        Intent intent = shadowOf(product).getNextStartedActivity();
        assertEquals(ProductRatingCreator.class.getName(), intent.getComponent().getClassName());
        assertEquals("P3001", intent.getStringExtra("product_id"));
        ProductRatingCreator creator = Robolectric.buildActivity(ProductRatingCreator.class, intent).setup().get();
        creator.getCommentEditText().setText("Löst Bremsstaub gut.");
        creator.getStarRatingPicker().setCurrentStarValue(4);
        app.rating.ui.RatingMenuClickListener submit = new app.rating.ui.RatingMenuClickListener(creator, 1);
        // without a headline nothing is sent: the form stays and asks for one
        submit.onMenuItemClick(new RoboMenuItem());
        assertFalse(creator.isFinishing());
        assertEquals(LocalizationManager.localize("product_rating_rating_missing_title_create_review_view").toString(),
                String.valueOf(creator.getHeadlineEditText().getError()));
        creator.getHeadlineEditText().setText("Sauber");
        submit.onMenuItemClick(new RoboMenuItem());
        assertTrue(creator.isFinishing());

        intent.putExtra("product_name", "Bremsenreiniger 500 ml").putExtra("product_number_of_reviews", 1);
        ProductAllRatings all = Robolectric.buildActivity(ProductAllRatings.class, intent).setup().get();
        JobTests.await(() -> JobTests.texts(all.getWindow().getDecorView()).contains("Sauber"));
        String texts = JobTests.texts(all.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Sauber"));
    }
}
