/*
 * Walks a sales rep in TSS mode from the construction-selection fragment to the customer article
 * lists. The test creates a named list, adds a scanned code and an unknown typed code, enters a
 * comment and transfers the list. It then checks the backend's user record and a reopened copy of
 * the list. State carries across the steps: the signed-in session, the TSS abbreviation set before
 * any screen is built, and the intent captured when the new list opens, which is reused to open
 * the list again. Every step that depends on the backend waits on the views or on started intents.
 */
package eu.galdarex.bgrouplibrary.activities.tss;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.common.MainApplication;
import app.scanner.ScanState;
import app.util.AppUtils;
import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.fragments.ConstructionSelectionFragment;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

/** In TSS mode a sales rep keeps article lists of customers and transfers them as saved carts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CustomerTSSListActivityTest {
    @BeforeClass
    public static void startTheBackend() {
        // the application fetches its texts when it starts
        backend.Backend.start();
    }

    @Test
    public void aNewArticleListIsSavedAndOpened() throws Exception {
        SignIn.asCustomer();
        // The TSS abbreviation is set before the fragment is added; the same abbreviation is what
        // the final check expects to find in the user record.
        AppUtils.setTssMode("KWE");
        // A bare AppCompatActivity hosts the fragment on its own. commitNow attaches the fragment
        // synchronously, so its views exist before they are searched.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConstructionSelectionFragment()).commitNow();
        View easyAccess = host.getWindow().getDecorView();
        // The message argument is the dump of all visible texts, so a failure shows what the
        // screen held instead.
        assertTrue(JobTests.texts(easyAccess), JobTests.await(() -> JobTests.viewWithText(easyAccess, "Artikellisten") != null));
        JobTests.clickText(easyAccess, "Artikellisten");
        assertTrue(shadowOf(host).getNextStartedActivity().getComponent().getClassName().equals(CustomerTSSListActivity.class.getName()));

        CustomerTSSListActivity activity = Robolectric.buildActivity(CustomerTSSListActivity.class).setup().get();
        // The menu item is clicked by its raw resource id. The dialog it opens is fetched as the
        // latest alert dialog, and its positive button submits the typed name.
        shadowOf(activity).clickMenuItem(2131427386);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(eu.galdarex.bgrouplibrary.R.id.editText)).setText("Baustelle Nord");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda keep the intent, since a lambda can only capture
        // effectively final locals. Other intents started meanwhile are popped and skipped; only
        // one that targets the detail list is kept.
        Intent[] opened = {null};
        SignIn.await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(CustomerDetailListActivity.class.getName())) {
                opened[0] = next;
            }
            return opened[0] != null;
        });
        // Reloading the lists and waiting for a count of exactly one confirms the new list is
        // among those the backend returns, not only that its screen was opened.
        activity.loadArticleLists();
        SignIn.await(() -> activity.getListAdapter().getItemCount() == 1);

        // the scanner hands a scanned code to the list; a comment is typed; the list is transferred
        CustomerDetailListActivity detail = Robolectric.buildActivity(CustomerDetailListActivity.class, opened[0]).setup().get();
        View root = detail.getWindow().getDecorView();
        assertTrue(JobTests.await(() -> JobTests.texts(root).contains("Baustelle Nord")));
        // The scanned code travels in a ScanState whose matchType is set by hand. It is handed to
        // onItemClicked as a scan result would be, and the row count text must then read one
        // article.
        ScanState scan = new ScanState("4006209000014");
        scan.matchType = 2;
        detail.onItemClicked(scan);
        assertTrue(JobTests.await(() -> JobTests.texts(root).contains("1 Artikel")));
        // a code that no product has stays in the list, named in its row
        detail.onFilterChanged(1, "4006209999998");
        assertTrue(JobTests.texts(root), JobTests.await(() -> JobTests.texts(root).contains("Code 4006209999998 nicht gefunden")));
        assertTrue(JobTests.texts(root), JobTests.texts(root).contains("Artikel scannen\nAls Warenkorb übertragen"));
        detail.etComment.setText("Bitte bis Freitag");
        // IME_ACTION_DONE commits the comment as the keyboard would; the reopened list later shows
        // that it was kept.
        detail.etComment.onEditorAction(EditorInfo.IME_ACTION_DONE);
        detail.btnTransferScannedArticle.button.performClick();
        assertTrue(JobTests.await(detail::isFinishing));
        // The transfer is checked on the backend, where the user record read by user() must carry
        // the TSS abbreviation as the sales rep's.
        assertTrue(user().contains("\"salesRepAbbreviation\":\"KWE\""));

        // Reusing the captured intent reopens the same list, whose comment and transferred status
        // must come back from the backend.
        View again = Robolectric.buildActivity(CustomerDetailListActivity.class, opened[0]).setup().get().getWindow().getDecorView();
        assertTrue(JobTests.texts(again), JobTests.await(() -> JobTests.texts(again).contains("Bitte bis Freitag") && JobTests.texts(again).contains("Status: übertragen")));
    }

    /**
     * Reads the signed-in user's record straight from the test backend, using the client's bearer
     * token. Backend.start() is called for the base URL it returns, and the path is appended to
     * that URL. The whole body comes back as one UTF-8 string, and try-with-resources closes the
     * stream.
     */
    private static String user() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.Backend.start() + "users/current").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + MainApplication.restClient.getAccessToken(null));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
