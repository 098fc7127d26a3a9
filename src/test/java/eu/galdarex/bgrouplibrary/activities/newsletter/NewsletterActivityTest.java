/*
 * Signs in as a customer and subscribes to the newsletter with consent ticked, then waits for a
 * new dialog with the saved message. It then ticks one more interest, sends the update and reopens
 * the screen. The reopened screen must show the preferences section with that interest still
 * ticked. The open helper builds the screen and waits until the interests and the signed-in email
 * are loaded.
 */
package eu.galdarex.bgrouplibrary.activities.newsletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

@RunWith(RobolectricTestRunner.class)
public class NewsletterActivityTest {
    @BeforeClass
    public static void startBackend() {
        // the texts are fetched when the application starts
        backend.Backend.start();
    }

    @Test
    public void subscribesWithTheTickedInterestsAndChangesThemStayingSubscribed() {
        SignIn.asCustomer();
        NewsletterActivity activity = open();
        assertEquals("the recipient's salutation", "Frau", activity.etSalutation.getText().toString());
        activity.consentCheckBox.setChecked(true);
        // The dialog shown before the click is kept so the wait below can tell a newly shown
        // dialog apart from an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.btnSubscribeNewsletter.button.performClick();
        SignIn.await(() -> ShadowDialog.getLatestDialog() != before);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Ihre Newsletter-Einstellungen wurden gespeichert.", message.getText().toString());

        // another interest ticked and the update button tapped: the recipient stays subscribed with it
        ViewGroup row = (ViewGroup) JobTests.viewWithText(activity.rvInterest, "Chemie").getParent();
        ((CheckBox) JobTests.find(row, v -> v instanceof CheckBox)).performClick();
        activity.btnUpdateNewsletterPreferences.button.performClick();
        // The progress layout turning GONE marks the update request as finished; only then is the
        // screen reopened to read the stored preferences.
        SignIn.await(() -> activity.progressLayout.getVisibility() == View.GONE);
        NewsletterActivity again = open();
        assertTrue(again.preferencesLayout.getVisibility() == View.VISIBLE);
        ViewGroup ticked = (ViewGroup) JobTests.viewWithText(again.rvInterest, "Chemie").getParent();
        assertTrue(((CheckBox) JobTests.find(ticked, v -> v instanceof CheckBox)).isChecked());
    }

    /**
     * Waits for three things together: adapter rows, the expected email in its field, and a view
     * carrying the interest's text, because the test clicks that row as a view rather than as an
     * adapter item.
     */
    private static NewsletterActivity open() {
        NewsletterActivity activity = Robolectric.buildActivity(NewsletterActivity.class).setup().get();
        SignIn.await(() -> activity.rvInterest.getAdapter().getItemCount() > 0
                && "anna.berg@example.com".equals(activity.emailField.getText().toString())
                && JobTests.viewWithText(activity.rvInterest, "Chemie") != null);
        return activity;
    }
}
