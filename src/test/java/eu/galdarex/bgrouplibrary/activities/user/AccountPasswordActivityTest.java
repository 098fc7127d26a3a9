package eu.galdarex.bgrouplibrary.activities.user;

import static eu.galdarex.bgrouplibrary.fragments.login.SignIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.MainApplication;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

/** Job 29: the account screen shows the signed-in user, and the password screen changes the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordActivityTest {
    private static void changePassword(String from, String to) throws InterruptedException {
        AccountPasswordActivity activity = Robolectric.buildActivity(AccountPasswordActivity.class).setup().get();
        activity.getBinding().passwordField.setText(from);
        activity.getBinding().newPasswordField.setText(to);
        activity.getBinding().confirmPasswordField.setText(to);
        activity.getBinding().submitButton.performClick();
        await(activity::isFinishing);
        assertTrue("password changed and screen left", activity.isFinishing());
    }

    @Test
    public void accountShowsTheUserAndThePasswordIsChanged() throws Exception {
        SignIn.asCustomer();
        assertTrue(MainApplication.isUserLoggedIn());

        AccountSettingsActivity account = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        await(() -> "Anna".contentEquals(account.etFirstName.getText()));
        assertEquals("Anna", account.etFirstName.getText().toString());

        changePassword("Secret123", "Secret1234");
        changePassword("Secret1234", "Secret123");
    }
}
