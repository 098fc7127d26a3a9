package eu.galdarex.bgrouplibrary.fragments.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.MainApplication;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.LoginActivity;

/** Job 2: log in through the login dialog (with the MFA code step) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        backend.Backend.start();
    }

    private static LoginFragment submit(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LoginFragment fragment = (LoginFragment) activity.getSupportFragmentManager().findFragmentByTag(LoginFragment.TAG);
        android.app.Dialog dialog = fragment.requireDialog();
        ((EditText) dialog.findViewById(R.id.username_input)).setText(user);
        ((EditText) dialog.findViewById(R.id.password_input)).setText(password);
        dialog.findViewById(R.id.login_button).performClick();
        return fragment;
    }

    @Test
    public void passwordLoginStoresTheSignedInUser() throws Exception {
        submit("anna.berg@example.com", "Secret123");
        SignIn.await(MainApplication::isUserLoggedIn);
        assertTrue(MainApplication.isUserLoggedIn());
    }

    @Test
    public void mfaAccountIsAskedForItsCodeAndSignsInWithIt() throws Exception {
        LoginFragment fragment = submit("max.keller@example.com", "Secret456");
        FragmentManager manager = fragment.getParentFragmentManager();
        SignIn.await(() -> manager.findFragmentByTag("TwoFactorCodeDialog") != null);
        assertNotNull(manager.findFragmentByTag("TwoFactorCodeDialog"));
        assertFalse(MainApplication.isUserLoggedIn());

        fragment.signIn("max.keller@example.com", "Secret456", "", "4829");
        SignIn.await(MainApplication::isUserLoggedIn);
        assertTrue(MainApplication.isUserLoggedIn());
    }
}
