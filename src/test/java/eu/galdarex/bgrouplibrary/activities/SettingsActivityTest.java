package eu.galdarex.bgrouplibrary.activities;

import static eu.galdarex.bgrouplibrary.fragments.login.LoginFragmentTest.await;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.galdarex.bgrouplibrary.fragments.login.LoginFragmentTest;

/** Job 32: the settings screen lists the signed-in user's departments from the backend. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        backend.Backend.start();
    }

    @Test
    public void settingsListTheUsersDepartments() throws Exception {
        LoginFragmentTest.signIn("anna.berg@example.com", "Secret123");

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Spinner departments = activity.findViewById(2131429047);
        await(() -> departments.getCount() == 2);
        assertEquals(2, departments.getCount());
    }
}
