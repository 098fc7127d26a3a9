/*
 * Checks that signing in with a password that must change opens the one-time password screen over
 * the main screen. That screen must show its German title, hints and button label, and must finish
 * once a matching new password is entered twice. The order is fixed: the backend starts first,
 * then the services are bound and a first start in Germany is confirmed, then the main activity is
 * built, and the login dialog is shown and idled before signIn is called.
 */
package eu.galdarex.bgrouplibrary.activities.user;

import static eu.galdarex.bgrouplibrary.fragments.login.SignIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.fragments.login.LoginFragment;
import eu.syvovia.bti.activities.MainActivity;
import eu.syvovia.bti.launch.Host;

/** A password that must change is changed on the screen that the login opens over the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountOneTimePasswordActivityTest {
    @BeforeClass
    public static void startBackend() {
        // the texts are fetched when the application starts
        backend.Backend.start();
    }

    @Test
    public void aPasswordThatMustChangeIsChangedOnTheScreenThatTheLoginOpens() {
        assertTrue(JobTests.firstStartInGermany());
        Host.bindServices();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginFragment login = new LoginFragment();
        login.show(main.getSupportFragmentManager(), LoginFragment.TAG);
        // Idling the main looper runs the dialog's show transaction, so its views exist before
        // signIn is called.
        shadowOf(Looper.getMainLooper()).idle();
        login.signIn("jonas.weber@example.com", "Start2026", null, null);
        // A one-element array lets the lambda keep the intent; other started intents are popped
        // and ignored until one for the password screen appears.
        Intent[] forced = new Intent[1];
        await(() -> {
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && AccountOneTimePasswordActivity.class.getName().equals(started.getComponent().getClassName())) {
                forced[0] = started;
            }
            return forced[0] != null;
        });
        // the screen names itself, its fields and its button
        AccountOneTimePasswordActivity oneTime = Robolectric.buildActivity(AccountOneTimePasswordActivity.class, forced[0]).setup().get();
        // The four texts are joined with a bar into one string, so a single assertion reports
        // every mismatch at once.
        assertEquals("Passwort ändern|Neues Passwort|Neues Passwort wiederholen|Passwort ändern", oneTime.getTitle() + "|"
                + oneTime.getBinding().passwordField.getHint() + "|" + oneTime.getBinding().confirmPasswordField.getHint() + "|" + oneTime.getBinding().submitButton.getText());
        oneTime.getBinding().passwordField.setText("Weber2026x");
        oneTime.getBinding().confirmPasswordField.setText("Weber2026x");
        oneTime.getBinding().submitButton.performClick();
        // The wait may end without the screen finishing, so the assertion below repeats the check
        // with a message.
        await(oneTime::isFinishing);
        assertTrue("the new password is set and the screen left", oneTime.isFinishing());
    }
}
