package eu.galdarex.bgrouplibrary.activities;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

/** Job 32: the settings screen lists the signed-in user's departments from the backend. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void settingsListTheUsersDepartments() {
        SignIn.asCustomer();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SignIn.await(() -> activity.findViewById(2131429047) != null
                && ((Spinner) activity.findViewById(2131429047)).getCount() == 2);
    }
}
