/*
 * Runs the signed-in customer's delivery address list against the local backend. An edited
 * district is saved and shown again on reopening, a swiped-away row is deleted after confirmation,
 * and a user without the administration flag still sees addresses without the add rows. The
 * billing address tile on the main screen opens a dialog whose positive button starts a mail to
 * the company's address. Helpers build each activity and wait for expected text before acting,
 * since loading runs asynchronously.
 */
package eu.galdarex.bgrouplibrary.activities.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.BillingAddressTileDialogActivity;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;
import eu.syvovia.bti.activities.MainActivity;
import eu.syvovia.bti.launch.Host;

/** The signed-in customer's delivery addresses are listed, edited and deleted; the billing address tile offers mail and call. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DeliveryAddressesActivityTest {
    @BeforeClass
    public static void startBackend() {
        // the texts are fetched when the application starts
        backend.Backend.start();
    }

    /**
     * Builds a fresh list screen and waits until its first view shows the given text, so callers
     * act only on a loaded list.
     */
    private static DeliveryAddressesActivity list(String shown) {
        DeliveryAddressesActivity activity = Robolectric.buildActivity(DeliveryAddressesActivity.class).setup().get();
        SignIn.await(() -> JobTests.texts(activity.getViews().getFirst()).contains(shown));
        return activity;
    }

    /** The district comes back after an edit, a row swiped away is deleted, and the billing address tile offers mail and call. */
    @Test
    public void addressesAreEditedAndDeletedAndTheBillingTileOffersMailAndCall() throws Exception {
        SignIn.asCustomer();
        // Runs first, so the delete below acts on a list that already holds the edited address.
        editTheDistrict();
        DeliveryAddressesActivity activity = list("Hafenweg");
        RecyclerView recycler = activity.getViews().getFirst();
        // The row's holder is found from the view showing "Hafenweg", so the swipe targets exactly
        // that address.
        RecyclerView.ViewHolder row = recycler.findContainingViewHolder(JobTests.viewWithText(recycler, "Hafenweg"));
        // the list's own swipe callback, as ItemTouchHelper calls it when the row has been swiped out
        java.lang.reflect.Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(recycler.getItemDecorationAt(recycler.getItemDecorationCount() - 1))).onSwiped(row, ItemTouchHelper.LEFT);
        SignIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // "Ja" confirms the delete asked for in the dialog the swipe opened.
        JobTests.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ja");
        // Waiting for both conditions proves only that row went: the list reloaded rather than
        // emptied.
        SignIn.await(() -> !JobTests.texts(recycler).contains("Hafenweg") && JobTests.texts(recycler).contains("Industriestraße"));
        openTheBillingTile();
    }

    /** A user who may not administer customer data still sees the addresses, only without the rows that add one. */
    @Test
    public void aUserWithoutAdministrationRightsSeesTheAddresses() throws Exception {
        SignIn.asCustomer();
        DeliveryAddressesActivity activity = list("Industriestraße");
        // The private administration flag is cleared on the activity's own user object, and the
        // list is reloaded so the rows are built again without the add entries.
        java.lang.reflect.Field administration = User.class.getDeclaredField("customerDataAdministration");
        administration.setAccessible(true);
        administration.setBoolean(activity.currentUser, false);
        activity.loadAddresses(true);
        // The add rows' text comes from the same localization key, so the check holds whatever
        // language is loaded.
        String add = LocalizationManager.localize("delivery_address_administration_add").toString();
        SignIn.await(() -> JobTests.texts(activity.getViews().getFirst()).contains("Industriestraße")
                && !JobTests.texts(activity.getViews().getFirst()).contains(add));
    }

    /**
     * Edits the Industriestraße address, saves, waits for the edit screen to finish, then opens a
     * new list and reopens the same address to read the district back.
     */
    private static void editTheDistrict() {
        DeliveryAddressesActivity activity = list("Industriestraße");
        JobTests.clickText(activity.getViews().getFirst(), "Industriestraße");
        AddressActivity edit = Robolectric.buildActivity(AddressActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((TextView) edit.findViewById(R.id.district)).setText("Gaisbach");
        ((SimpleProgressButton) edit.findViewById(R.id.saveButton)).button.performClick();
        SignIn.await(edit::isFinishing);

        DeliveryAddressesActivity again = list("Industriestraße");
        // Loads again with the flag set, so the district below comes from the backend rather than
        // from an earlier list.
        again.loadAddresses(true);
        SignIn.await(() -> JobTests.texts(again.getViews().getFirst()).contains("Industriestraße"));
        JobTests.clickText(again.getViews().getFirst(), "Industriestraße");
        AddressActivity reopened = Robolectric.buildActivity(AddressActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals("Gaisbach", ((TextView) reopened.findViewById(R.id.district)).getText().toString());
    }

    private static void openTheBillingTile() {
        // Services are bound before the main screen is built, as it needs them at creation.
        Host.bindServices();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the company's contact data, as the start loads it once a language is set
        CompanyRepository.getInstance(main).loadCompany(main, true, (state, company) -> { }, false);
        SignIn.await(() -> CompanyRepository.getInstance(main).company != null);
        View root = main.getWindow().getDecorView();
        SignIn.await(() -> {
            // Each poll measures and lays out the screen at 720 by 6000 pixels, so the tile far
            // down the start screen has a place and can be found by text.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 6000);
            return JobTests.viewWithText(root, "Rechnungsadresse") != null;
        });
        JobTests.clickText(root, "Rechnungsadresse");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BillingAddressTileDialogActivity.class.getName(), next.getComponent().getClassName());
        BillingAddressTileDialogActivity billing = Robolectric.buildActivity(BillingAddressTileDialogActivity.class, next).setup().get();
        // The dialog is the one the billing activity showed when it was set up.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isShown());
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignIn.await(() -> true);
        Intent mail = shadowOf(billing).getNextStartedActivity();
        // Skips any other started intents until the mail intent with ACTION_SENDTO.
        while (mail != null && !Intent.ACTION_SENDTO.equals(mail.getAction())) {
            mail = shadowOf(billing).getNextStartedActivity();
        }
        assertEquals("mailto:service@example.com", mail.getDataString());
    }
}
