/*
 * Signs in as a customer, edits the account screen and saves. The change is then read back twice:
 * from the locally stored user, and from a second account screen built after the first is
 * destroyed. Finally the password is changed and changed back. The two password changes run in
 * that order so the account ends on the password it started with.
 */
package eu.galdarex.bgrouplibrary.activities.user;

import static eu.galdarex.bgrouplibrary.fragments.login.SignIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.common.MainApplication;
import app.util.AppUtils;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

/** The account screen shows the signed-in user and saves its changes, the password screen changes the password (a password that must change: AccountOneTimePasswordActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordActivityTest {
    @BeforeClass
    public static void startBackend() {
        // the texts are fetched when the application starts
        backend.Backend.start();
    }

    /**
     * Fills in the current, new and repeated password, submits, and takes the screen finishing as
     * the sign of success. The final assertion fails the test if the wait ended without a finish.
     */
    private static void changePassword(String from, String to) throws InterruptedException {
        AccountPasswordActivity activity = Robolectric.buildActivity(AccountPasswordActivity.class).setup().get();
        activity.getBinding().passwordField.setText(from);
        activity.getBinding().newPasswordField.setText(to);
        activity.getBinding().confirmPasswordField.setText(to);
        activity.getBinding().submitButton.performClick();
        await(activity::isFinishing);
        assertTrue("password changed and screen left", activity.isFinishing());
    }

    @Test
    public void accountSavesItsChangesLeavingMfaAloneAndThePasswordIsChanged() throws Exception {
        SignIn.asCustomer();
        assertTrue(MainApplication.isUserLoggedIn());
        ActivityController<AccountSettingsActivity> screen = Robolectric.buildActivity(AccountSettingsActivity.class).setup();
        AccountSettingsActivity account = screen.get();
        // The account fields fill asynchronously, so the salutation is awaited before anything is
        // tapped.
        await(() -> "Frau".contentEquals(account.etSalutation.getText()));
        // a tap on the customer number copies the push token; with none stored yet the screen stays open
        account.tvCustomerNumber.performClick();
        assertFalse(account.isFinishing());
        assertTrue("the order confirmation box keeps its label while the fax field, off for the customer, hides its caption", account.tvSubtitle.isShown() && !account.tvFax.isShown());
        // a tap opens the salutation list, whose rows are drawn, and "Herr" is picked
        account.etSalutation.performClick();
        // The dropdown must be showing before a row is selected. performCompletion then commits
        // the selected row as the salutation, as a tap on it would.
        await(account.etSalutation::isPopupShowing);
        account.etSalutation.setListSelection(account.mGenderAdapter.getPosition("Herr"));
        account.etSalutation.performCompletion();
        account.etFirstName.setText("Annika");
        account.etDepartment.setText("Lager");
        account.cbConfirmOrderByMail.setChecked(true);
        shadowOf(account).clickMenuItem(R.id.action_save);
        // Waiting on both the finish and the stored first name makes sure the save reached local
        // storage, not just that the screen closed.
        await(() -> account.isFinishing() && "Annika".equals(AppUtils.loadUser().getFirstName()));

        // The first screen is torn down fully before a second one is built, so the second reads
        // only what was saved.
        screen.pause().stop().destroy();
        User user = AppUtils.loadUser();
        // The salutation is stored as the gender code MALE, and the reopened screen below must map
        // it back to Herr.
        assertEquals("MALE", user.getGender());
        assertEquals("Lager", user.getDepartment());
        // The order confirmation box is stored as isConfirmOrderFromDifferentCustomer, and the
        // next check shows that the same box leaves hasToVerifyOwnOrder false.
        assertTrue(user.isConfirmOrderFromDifferentCustomer());
        assertFalse("the order confirmation box leaves MFA off", user.hasToVerifyOwnOrder());
        AccountSettingsActivity again = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        await(() -> "Annika".contentEquals(again.etFirstName.getText()));
        assertEquals("Herr", again.etSalutation.getText().toString());
        assertTrue(again.cbConfirmOrderByMail.isChecked());

        // The second change restores the first password, so the account ends as it started.
        changePassword("Secret123", "Secret1234");
        changePassword("Secret1234", "Secret123");
    }
}
