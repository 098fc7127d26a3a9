package eu.galdarex.bgrouplibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.Spinner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

/** The settings screen, opened from the side menu, shows its title and lists the signed-in user's departments from the backend, under its sections' titles. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @BeforeClass
    public static void startBackend() {
        // the texts are fetched when the application starts
        backend.Backend.start();
    }

    @Test
    public void settingsListTheUsersDepartments() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, JobTests.openFromMainScreen("Einstellungen")).setup().get();
        // the bar reads the screen's title, not the app's label
        assertEquals("Einstellungen\n", JobTests.texts(activity.findViewById(2131429192)));
        SignIn.await(() -> activity.findViewById(2131429047) != null
                && ((Spinner) activity.findViewById(2131429047)).getCount() == 2);
        View root = activity.getWindow().getDecorView();
        for (String title : new String[]{"Land und Sprache", "Abteilung", "Katalog"}) {
            assertNotNull(title, JobTests.viewWithText(root, title));
        }
        // the language, department and catalogue sections each have their apply button
        SignIn.await(() -> JobTests.texts(root).split("\nÜbernehmen\n", -1).length - 1 == 3);
    }
}
