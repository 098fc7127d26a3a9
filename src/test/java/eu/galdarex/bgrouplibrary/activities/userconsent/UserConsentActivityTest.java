/*
 * Lets the application start with no consent given and expects it to open the consent screen. That
 * screen must finish by itself with result code 2021. The test then feeds one granted and one
 * refused service consent through ConsentViewModel and reads them back as the app's custom consent
 * types, true for YouTube and false for maps.
 */
package eu.galdarex.bgrouplibrary.activities.userconsent;

import static eu.galdarex.bgrouplibrary.fragments.login.SignIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.usercentrics.sdk.UsercentricsServiceConsent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import consent.ConsentViewModel;
import eu.galdarex.bgrouplibrary.data.userconsent.CustomConsentTypes;

/** With no consent given yet, the app opens the consent screen; the choices reach the app's services. */
@RunWith(RobolectricTestRunner.class)
public class UserConsentActivityTest {
    @Test
    public void firstStartAsksForConsentAndAppliesTheChoices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below still returns it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserConsentActivity.class.getName(), next.getComponent().getClassName());

        UserConsentActivity activity = Robolectric.buildActivity(UserConsentActivity.class, next).setup().get();
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(2021, shadowOf(activity).getResultCode());

        ConsentViewModel viewModel = new ConsentViewModel(app);
        // One consent is granted and one refused, so both outcomes of the mapping to custom
        // consent types are checked.
        viewModel.updateCustomConsents(List.of(
                new UsercentricsServiceConsent("BJz7qNsdj-7", true, List.of(), null, "YouTube", "1", false),
                new UsercentricsServiceConsent("S1pcEj_jZX", false, List.of(), null, "Google Maps", "1", false)));
        assertEquals(Boolean.TRUE, viewModel.fetchCustomConsent(CustomConsentTypes.YOUTUBE).getValue());
        // assertFalse unboxes the Boolean, so a null value here would end in an exception rather
        // than a plain assertion failure.
        assertFalse(viewModel.fetchCustomConsent(CustomConsentTypes.MAPS).getValue());
    }
}
