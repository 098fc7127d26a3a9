package eu.galdarex.bgrouplibrary.activities.subscription;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {
    @Test
    public void listsTheCustomersSubscriptions() {
        SignIn.asCustomer();
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        SignIn.await(() -> JobTests.texts(activity.getWindow().getDecorView()).contains("Monatsbedarf Schrauben"));
        assertTrue(JobTests.texts(activity.getWindow().getDecorView()).contains("187,78 €"));
    }
}
