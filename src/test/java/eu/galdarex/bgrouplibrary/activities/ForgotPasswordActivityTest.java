/*
 * Drives the forgot-password screen against the test backend: submit types an address, taps submit
 * and polls until the fragment's progress button shows 100 or -1. The test expects 100 for a known
 * address and -1 for an unknown one.
 */
package eu.galdarex.bgrouplibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.fragments.ForgotPasswordFragment;

/** The forgot-password screen asks the backend to reset the password of the address typed in; an unknown one gets the backend's message alone. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {
    @Test
    public void resetSucceedsForKnownAccountAndFailsForUnknownOne() throws Exception {
        // Started before the activity is built, so the backend is up when the submit requests go
        // out.
        backend.Backend.start();
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ForgotPasswordFragment fragment = (ForgotPasswordFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(100, submit(activity, fragment, "anna.berg@example.com"));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(-1, submit(activity, fragment, "nobody@example.com"));
        // The backend's own message is the one report: no network error dialog over it.
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    private static int submit(ForgotPasswordActivity activity, ForgotPasswordFragment fragment, String email) throws Exception {
        // Resets the progress to 0 so the loop below does not stop at once on the 100 left by the
        // previous submission.
        fragment.button.setProgress(0);
        ((EditText) activity.findViewById(R.id.emailInput)).setText(email);
        activity.findViewById(R.id.submitButton).performClick();
        // Polls at most 200 times with 50 ms sleeps, about 10 seconds. Sleeping lets the
        // background request finish, and idling the main looper delivers its result. On timeout
        // the progress left, such as 0, is returned.
        for (int i = 0; i < 200 && fragment.button.getProgress() != 100 && fragment.button.getProgress() != -1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return fragment.button.getProgress();
    }
}
