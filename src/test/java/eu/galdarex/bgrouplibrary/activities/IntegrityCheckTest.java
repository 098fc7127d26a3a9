package eu.galdarex.bgrouplibrary.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.activities.debug.InformationActivity;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

/** After a login the device integrity check runs, and an app that Play does not recognise gets the security alert. */
@RunWith(RobolectricTestRunner.class)
public class IntegrityCheckTest {
    @Test
    public void anAppThatPlayDoesNotRecogniseGetsTheSecurityAlert() {
        Robolectric.buildActivity(InformationActivity.class).setup();
        SignIn.asCustomer();
        // The check waits four seconds after the login's own pop-ups.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String warning = LocalizationManager.localize("integrity_check_warning_app").toString();
        SignIn.await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && JobTests.texts(dialog.getWindow().getDecorView()).contains(warning)) {
                    return true;
                }
            }
            return false;
        });
    }
}
