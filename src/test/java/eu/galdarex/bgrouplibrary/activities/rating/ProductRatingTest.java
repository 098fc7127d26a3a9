package eu.galdarex.bgrouplibrary.activities.rating;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import app.util.AppUtils;
import eu.galdarex.bgrouplibrary.fragments.login.LoginFragment;

/** Job 27: a logged-in customer rates a product, and the product's ratings list shows the review. */
@RunWith(RobolectricTestRunner.class)
public class ProductRatingTest {
    @Test
    public void writtenRatingIsListed() throws Exception {
        backend.Backend.start();
        Intent intent = new Intent().putExtra("product_id", "P3001").putExtra("product_name", "Bremsenreiniger 500 ml");
        ProductRatingCreator login = Robolectric.buildActivity(ProductRatingCreator.class, intent).setup().get();
        LoginFragment dialog = new LoginFragment();
        dialog.show(login.getSupportFragmentManager(), "login");
        idle();
        dialog.signIn("anna.berg@example.com", "Secret123", null, null);
        for (int i = 0; i < 100 && (AppUtils.loadUser() == null || AppUtils.loadUser().isAnonymous()); i++) idle();

        ProductRatingCreator creator = Robolectric.buildActivity(ProductRatingCreator.class, intent).setup().get();
        creator.getHeadlineEditText().setText("Sauber");
        creator.getCommentEditText().setText("Löst Bremsstaub gut.");
        creator.getStarRatingPicker().setCurrentStarValue(4);
        new app.rating.ui.RatingMenuClickListener(creator, 1).onMenuItemClick(new RoboMenuItem());
        assertTrue(creator.isFinishing());
        idle();

        intent.putExtra("product_number_of_reviews", 1);
        ProductAllRatings all = Robolectric.buildActivity(ProductAllRatings.class, intent).setup().get();
        String texts = "";
        for (int i = 0; i < 100 && !texts.contains("Sauber"); i++) {
            idle();
            View root = all.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 4000);
            texts = collect(root, new StringBuilder()).toString();
        }
        assertTrue(texts, texts.contains("Sauber"));
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static StringBuilder collect(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
