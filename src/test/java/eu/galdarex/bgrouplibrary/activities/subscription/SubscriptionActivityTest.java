package eu.galdarex.bgrouplibrary.activities.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import app.common.MainApplication;
import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.CartAmountButtonView;

/** The customer's subscription: skip its next delivery from the list, then read its articles' amounts, pause and rename it in its details, and open its articles' cost centres. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SubscriptionActivityTest {
    @BeforeClass
    public static void backend() {
        backend.Backend.start();
    }

    @Test
    public void skipsPausesAndRenamesTheCustomersSubscription() throws Exception {
        Intent intent = JobTests.openFromMainScreen("Abonnements");
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        JobTests.await(() -> JobTests.texts(root).contains("Monatsbedarf Schrauben"));
        assertTrue(JobTests.texts(root).contains("187,78 €"));

        JobTests.find(root, v -> v.getId() == 2131428670).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.skip, 0);
        Intent[] started = new Intent[1];
        // the details open once the skip has answered (a permission request may come first)
        JobTests.await(() -> {
            Intent i = shadowOf(activity).getNextStartedActivity();
            started[0] = i != null && i.hasExtra("EXTRA_ABO_CODE") ? i : started[0];
            return started[0] != null;
        });
        Intent next = started[0];
        SubscriptionDetailsActivity details = Robolectric.buildActivity(SubscriptionDetailsActivity.class, next).setup().get();
        View droot = details.getWindow().getDecorView();
        JobTests.await(() -> {
            JobTests.layOut(droot);
            return JobTests.texts(droot).contains("Monatsbedarf Schrauben");
        });
        // skipped: the next delivery moved on by the interval, from 1 Jan to 29 Jan 2027
        assertTrue(JobTests.texts(droot).contains("1/29/27"));
        // the first article's amount is its entry's quantity, P1001 x10
        assertEquals("10", ((CartAmountButtonView) JobTests.find(droot, v -> v instanceof CartAmountButtonView)).amountInput.getText().toString());

        shadowOf(details).clickMenuItem(R.id.menu_pause);
        AlertDialog pause = (AlertDialog) ShadowDialog.getLatestDialog();
        String chosen = pause.getListView().getItemAtPosition(2).toString();
        shadowOf(pause.getListView()).performItemClick(2);
        assertTrue(JobTests.await(() -> {
            JobTests.layOut(droot);
            return JobTests.texts(droot).contains(LocalizationManager.localize("subscription_status_paused").toString());
        }));
        // the backend holds the chosen day as the end of the pause
        HttpURLConnection c = (HttpURLConnection) new URL(backend.Backend.start() + "users/current/subscription/SUB1").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + MainApplication.restClient.getAccessToken(null));
        try (InputStream in = c.getInputStream()) {
            long until = JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject().get("pausedUntil").getAsLong();
            assertEquals(chosen, DateFormat.getDateInstance().format(new Date(until)));
        }

        droot.findViewById(R.id.image_button_1).performClick();
        EditText name = droot.findViewById(R.id.edit_text);
        name.setText("Schrauben monatlich");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // saved, and the screen stays with the new name
        assertTrue(JobTests.await(() -> {
            JobTests.layOut(droot);
            return JobTests.texts(droot).contains("\nSchrauben monatlich\n");
        }));
        assertFalse(details.isFinishing());

        // the cost centres of all its articles open over the details
        shadowOf(details).clickMenuItem(R.id.menu_bulk_cost_center);
        assertTrue(JobTests.await(() -> {
            JobTests.layOut(droot);
            return JobTests.texts(droot).contains("Alle auswählen");
        }));
    }
}
