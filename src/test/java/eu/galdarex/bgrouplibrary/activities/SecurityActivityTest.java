/*
 * Checks that a PIN set in the security settings then guards them, on Robolectric with the local
 * backend started once for the class. The test opens the settings screen, finds the nested
 * security entry, and creates a PIN through the PIN screen. It then confirms the PIN was stored
 * for the loaded user, and that reopening the security settings first asks for the PIN.
 * Robolectric records started activities instead of launching them, so each next screen is built
 * from the intent it records.
 */
package eu.galdarex.bgrouplibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.AppUtils;
import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.fragments.SecurityEntryFragment;
import eu.galdarex.bgrouplibrary.fragments.SettingsFragment;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.repository.SecurityMeasuresRepository;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;

/** A PIN is set in the security settings, and from then on guards them. */
@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {
    @BeforeClass
    public static void startBackend() {
        // the texts are fetched when the application starts
        backend.Backend.start();
    }

    @Test
    public void aNewPinGuardsTheSecuritySettings() {
        SignIn.asCustomer();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The security entry is a child fragment that may not exist or have a view yet, so the
        // wait polls the lookup below until both are there.
        SignIn.await(() -> security(settings) != null && security(settings).getView() != null);
        // Tapping the entry's title only records an intent for the security screen; the next lines
        // build that screen from it.
        security(settings).getView().findViewById(R.id.title).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SecurityActivity.class.getName(), next.getComponent().getClassName());

        SecurityActivity securityActivity = Robolectric.buildActivity(SecurityActivity.class, next).setup().get();
        String shown = JobTests.texts(securityActivity.getWindow().getDecorView());
        // The whole shown text is the failure message, so a missing label shows what was on screen
        // instead.
        assertTrue(shown, shown.contains("PIN vor dem Bestellen abfragen") && shown.contains("Bestellhistorie"));
        ((SimpleProgressButton) securityActivity.findViewById(2131427535)).button.performClick();
        PinActivity create = Robolectric.buildActivity(PinActivity.class,
                shadowOf(securityActivity).getNextStartedActivity()).setup().get();
        // Eight digits: the new four-digit PIN, entered and then confirmed, which is why "1234"
        // unlocks the guard further down.
        type(create, "12341234");
        assertTrue(create.isFinishing());
        // Reads the stored measures for the user loaded from storage, not the screen's state, so
        // this proves the PIN was persisted.
        assertTrue(SecurityMeasuresRepository.getInstance(settings).getMeasures(AppUtils.loadUser()).hasPin());

        settings.openSecuritySettings();
        // Once a PIN exists, opening the security settings starts the PIN screen for a result
        // instead of the security screen itself.
        Intent check = shadowOf(settings).getNextStartedActivityForResult().intent;
        PinActivity guard = Robolectric.buildActivity(PinActivity.class, check).setup().get();
        // A wrong PIN keeps the guard open; only "1234" below ends it with RESULT_OK.
        type(guard, "1111");
        assertTrue(!guard.isFinishing());
        type(guard, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(guard).getResultCode());
        // Handing the guard's result back to the settings screen is what makes it start the
        // security screen, checked on the next line.
        shadowOf(settings).receiveResult(check, Activity.RESULT_OK, shadowOf(guard).getResultIntent());
        assertEquals(SecurityActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Presses one keypad key per character, each found by a tag equal to that digit.
     */
    private static void type(PinActivity pin, String digits) {
        for (char digit : digits.toCharArray()) {
            pin.findViewById(2131428611).findViewWithTag(String.valueOf(digit)).performClick();
        }
    }

    /**
     * Looks through the top-level fragments for the settings fragment, then through its child
     * fragments for the security entry; returns null while none is attached yet, which the wait
     * above relies on.
     */
    private static Fragment security(SettingsActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsFragment) {
                for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                    if (child instanceof SecurityEntryFragment) {
                        return child;
                    }
                }
            }
        }
        return null;
    }
}
