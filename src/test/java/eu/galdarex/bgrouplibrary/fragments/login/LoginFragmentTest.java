/*
 * Drives the login dialog of a LoginActivity against the backend, which is started once for the
 * class. The helper submit builds the activity, fills the dialog's fields and clicks its button.
 * Each test then polls with SignIn.await. The first checks that a plain password login signs the
 * user in. The second follows the two-factor path: the code dialog appears, a resend with a
 * changed password shows the backend's refusal, typed digits move on to the next field, and a
 * direct signIn call with the code finishes the login.
 */
package eu.galdarex.bgrouplibrary.fragments.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.common.MainApplication;
import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.LoginActivity;

/** Log in through the login dialog (with the MFA code step) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        backend.Backend.start();
    }

    private static LoginFragment submit(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idling runs the posted work that shows the dialog; without it, the fragment has no
        // dialog yet and requireDialog throws.
        shadowOf(Looper.getMainLooper()).idle();
        LoginFragment fragment = (LoginFragment) activity.getSupportFragmentManager().findFragmentByTag(LoginFragment.TAG);
        android.app.Dialog dialog = fragment.requireDialog();
        ((EditText) dialog.findViewById(R.id.username_input)).setText(user);
        ((EditText) dialog.findViewById(R.id.password_input)).setText(password);
        dialog.findViewById(R.id.login_button).performClick();
        // The fragment is returned so that a test can reach its dialog, its fragment manager and
        // signIn.
        return fragment;
    }

    @Test
    public void passwordLoginStoresTheSignedInUser() throws Exception {
        submit("anna.berg@example.com", "Secret123");
        // The login answer comes back on another thread, so the state can only be asserted after
        // polling.
        SignIn.await(MainApplication::isUserLoggedIn);
        assertTrue(MainApplication.isUserLoggedIn());
    }

    @Test
    public void mfaAccountIsAskedForItsCodeAndSignsInWithIt() throws Exception {
        LoginFragment fragment = submit("max.keller@example.com", "Secret456");
        FragmentManager manager = fragment.getParentFragmentManager();
        // The code dialog is found by its tag in the login fragment's own parent manager, not the
        // activity's.
        SignIn.await(() -> manager.findFragmentByTag("TwoFactorCodeDialog") != null);
        assertNotNull(manager.findFragmentByTag("TwoFactorCodeDialog"));
        // The account is not signed in while its code is still pending.
        assertFalse(MainApplication.isUserLoggedIn());
        View codeDialog = ((DialogFragment) manager.findFragmentByTag("TwoFactorCodeDialog")).requireDialog().getWindow().getDecorView();
        // The backend's message names the phone the code went to.
        assertTrue(JobTests.texts(codeDialog).startsWith("+49 *** ****67\n"));

        // A new code is asked for with the login's credentials: the backend's refusal of a changed password shows.
        ((EditText) fragment.requireDialog().findViewById(R.id.password_input)).setText("Wrong000");
        // The resend sends the password that is in the login dialog now, which was just changed to
        // a wrong one, so the refusal dialog is expected.
        JobTests.clickText(codeDialog, "Code erneut senden");
        SignIn.await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && JobTests.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Bad credentials"));

        // A second digit typed into a filled field goes on to the next field.
        EditText first = codeDialog.findViewById(R.id.code_input_1);
        // Example: "4" fills the first field; appending "8" leaves the first field at "4" and puts
        // "8" into the second field.
        first.setText("4");
        first.append("8");
        assertEquals("4", first.getText().toString());
        assertEquals("8", ((EditText) codeDialog.findViewById(R.id.code_input_2)).getText().toString());

        // Signs in directly with the original credentials and the code, bypassing the code
        // dialog's fields.
        fragment.signIn("max.keller@example.com", "Secret456", "", "4829");
        SignIn.await(MainApplication::isUserLoggedIn);
        assertTrue(MainApplication.isUserLoggedIn());
    }
}
