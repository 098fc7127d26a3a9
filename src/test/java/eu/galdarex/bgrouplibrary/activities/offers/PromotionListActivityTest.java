package eu.galdarex.bgrouplibrary.activities.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;

/** The customer's offers are listed with their titles and article counts, and an offer's articles go into the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PromotionListActivityTest {
    /** The backend answers before the application starts, so the texts it fetches at start are there. */
    @BeforeClass
    public static void startBackend() {
        backend.Backend.start();
    }

    @Test
    public void showsTheCustomersOffers() {
        SignIn.asCustomer();
        PromotionListActivity activity = Robolectric.buildActivity(PromotionListActivity.class).setup().get();
        SignIn.await(() -> JobTests.texts(activity.getWindow().getDecorView()).contains("Angebot vom "));
        assertEquals(1, activity.getAdapter().getItemCount());
        String shown = JobTests.texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("2 Artikel") && !shown.contains("[Ljava.lang.Object;"));
    }

    /** The offer's detail shows its rows' totals and scrolls to its footer, whose labelled button puts its articles into the cart and shows the confirmation. */
    @Test
    public void anOffersArticlesGoIntoTheCartWithTheConfirmation() {
        PromotionDetailActivity detail = openTheOffer();

        RecyclerView offer = detail.findViewById(R.id.offer_list);
        SignIn.await(() -> offer.getAdapter().getItemCount() > 2);
        SignIn.await(() -> JobTests.find(offer, v -> v.getId() == R.id.basic_price_item_thumbnail && v.isShown()) != null);
        // each row shows its total after the label: its minimum quantity at its price
        assertTrue(JobTests.texts(offer), JobTests.texts(offer).contains("\nGesamtsumme: 12,90 €\n"));
        offer.scrollToPosition(offer.getAdapter().getItemCount() - 1);
        SignIn.await(() -> JobTests.find(offer, v -> v instanceof SimpleProgressButton && v.isShown()) != null);
        SimpleProgressButton addAll = (SimpleProgressButton) JobTests.find(offer, v -> v instanceof SimpleProgressButton && v.isShown());
        assertEquals("Alle in den Warenkorb", addAll.button.getText().toString());
        // the sum is that of the rows' minimum quantities at their prices (1 × 12,90 € + 1 × 39,90 €), which the button puts into the cart
        assertTrue(JobTests.texts(offer), JobTests.texts(offer).contains("Gesamtpreis\n52,80 €"));
        addAll.button.performClick();
        SignIn.await(() -> JobTests.texts(detail.getWindow().getDecorView()).contains("Alle Artikel wurden in den Warenkorb gelegt."));
    }

    /** The offer's articles are saved as a bookmark list under the name given in the dialog; the loading shown meanwhile is gone once it is created. */
    @Test
    public void anOffersArticlesAreSavedAsABookmarkList() {
        PromotionDetailActivity detail = openTheOffer();
        RecyclerView offer = detail.findViewById(R.id.offer_list);
        SignIn.await(() -> offer.getAdapter().getItemCount() > 2);
        offer.scrollToPosition(offer.getAdapter().getItemCount() - 1);
        SignIn.await(() -> JobTests.viewWithText(offer, "Als Merkliste speichern") != null);
        JobTests.clickText(offer, "Als Merkliste speichern");
        android.app.Dialog name = ShadowDialog.getLatestDialog();
        assertTrue(JobTests.texts(name.getWindow().getDecorView()), JobTests.texts(name.getWindow().getDecorView()).contains("Name der Merkliste"));
        ((EditText) name.findViewById(R.id.editText)).setText("Angebot");
        ((AlertDialog) name).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignIn.await(() -> JobTests.texts(detail.getWindow().getDecorView()).contains("Die Merkliste „Angebot“ wurde angelegt."));
        assertTrue(!detail.findViewById(R.id.offers_progress).isShown() && detail.findViewById(R.id.offer_list).isShown());
    }

    /** Signs in, opens the offer list and taps its offer: the offer's detail screen. */
    private static PromotionDetailActivity openTheOffer() {
        SignIn.asCustomer();
        PromotionListActivity list = Robolectric.buildActivity(PromotionListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        SignIn.await(() -> JobTests.find(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith("Angebot vom ")) != null);
        JobTests.clickText(root, ((TextView) JobTests.find(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith("Angebot vom "))).getText().toString());
        PromotionDetailActivity detail = Robolectric.buildActivity(PromotionDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        return detail;
    }
}
