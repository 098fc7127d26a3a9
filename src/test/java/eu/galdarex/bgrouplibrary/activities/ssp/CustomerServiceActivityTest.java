package eu.galdarex.bgrouplibrary.activities.ssp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.galdarex.bgrouplibrary.activities.ScreenText;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest {
    @Test
    public void listsTheBookedServices() {
        SignIn.asCustomer();
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        SignIn.await(() -> ScreenText.of(activity).contains("Regalservice"));
        assertTrue(!ScreenText.of(activity).contains("Werkzeugreparatur"));
    }
}
