package eu.galdarex.bgrouplibrary.activities.aftersales;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

/** Job 22: a return of a delivered order starts at the backend and offers the order's articles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AfterSalesActivityTest {
    @Test
    public void returnOffersTheOrdersArticles() {
        SignIn.asCustomer();
        Intent intent = new Intent().putExtra("code", "0000100001").putExtra("action_type", "RETOURE");
        AfterSalesActivity activity = Robolectric.buildActivity(AfterSalesActivity.class, intent).setup().get();
        JobTests.await(() -> JobTests.texts(activity.getWindow().getDecorView()).contains("HSS-Bohrer-Set"));
        String texts = JobTests.texts(activity.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Holzschraube") && texts.contains("HSS-Bohrer-Set"));
    }
}
