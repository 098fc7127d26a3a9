package eu.galdarex.bgrouplibrary.activities.newsletter;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

@RunWith(RobolectricTestRunner.class)
public class NewsletterActivityTest {
    @Test
    public void subscribesWithTheTickedInterests() {
        SignIn.asCustomer();
        NewsletterActivity activity = Robolectric.buildActivity(NewsletterActivity.class).setup().get();
        SignIn.await(() -> activity.rvInterest.getAdapter().getItemCount() > 0
                && "anna.berg@example.com".equals(activity.emailField.getText().toString()));
        activity.consentCheckBox.setChecked(true);
        Dialog before = ShadowDialog.getLatestDialog();
        activity.btnSubscribeNewsletter.button.performClick();
        SignIn.await(() -> ShadowDialog.getLatestDialog() != before);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("newsletter_registration_successful", message.getText().toString());
    }
}
