/*
 * Signs in as a customer and opens settings. It waits until the catalogue fragment nested in the
 * settings fragment has its view. It then picks the second of the spinner's two entries and
 * presses apply, after which the stored user must report the key-account catalogue as selected.
 */
package eu.galdarex.bgrouplibrary.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.AppUtils;
import eu.galdarex.bgrouplibrary.activities.SettingsActivity;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;

/** A key-account customer switches the settings' catalogue to the key-account catalogue. */
@RunWith(RobolectricTestRunner.class)
public class CatalogManagementFragmentTest {
    @Test
    public void theKeyAccountCatalogueIsChosenAndKept() {
        SignIn.asCustomer();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // catalogue() returns null until the settings fragment and its child fragment are
        // attached, so both the fragment and its view are awaited.
        SignIn.await(() -> catalogue(activity) != null && catalogue(activity).getView() != null);
        View view = catalogue(activity).getView();
        // The spinner and the apply button are found by raw resource id. Exactly two entries are
        // expected, and index 1 below selects the second.
        Spinner spinner = view.findViewById(2131427606);
        assertEquals(2, spinner.getCount());

        spinner.setSelection(1);
        SimpleProgressButton apply = view.findViewById(2131427530);
        // The click waits for the apply button to become enabled after the new selection.
        SignIn.await(() -> apply.button.isEnabled());
        apply.button.performClick();

        // This is read right after the click with no wait, so the choice must reach the stored
        // user before performClick returns.
        assertTrue(AppUtils.loadUser().isKeyAccountSelected());
    }

    /**
     * Returns the child fragment with that tag from the first SettingsFragment found, or null when
     * there is no SettingsFragment or no child with that tag.
     */
    private static Fragment catalogue(SettingsActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsFragment) {
                return fragment.getChildFragmentManager().findFragmentByTag("tag.fragment.catalogoue");
            }
        }
        return null;
    }
}
