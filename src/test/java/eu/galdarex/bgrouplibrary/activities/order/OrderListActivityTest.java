/*
 * Drives the order history, opened from the main screen, against the local backend. The first test
 * opens two orders' details. It follows their invoice, PDF and parcel tracking links and then
 * searches the list. The second applies a status filter in the end drawer and a date filter in the
 * start drawer, and checks the rows and the filter bar. The settled helper advances the main
 * looper and redraws the window, and JobTests.await polls it until the list holds the expected row
 * count.
 */
package eu.galdarex.bgrouplibrary.activities.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;

import java.time.Duration;

import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.address.adapter.InvoiceLoadingState;
import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.activities.NotFoundActivity;
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class OrderListActivityTest {
    @BeforeClass
    public static void backend() {
        backend.Backend.start();
    }

    @Test
    public void listsTheOrderHistoryAndOpensAnOrdersDetail() {
        Intent intent = JobTests.openFromMainScreen("Bestellhistorie");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) list.binding.recyclerView;
        // getChildCount counts laid-out row views, not adapter items, so the wait ends only once
        // rows are on screen and can be clicked.
        SignIn.await(() -> rows.getChildCount() > 0);
        assertTrue(JobTests.texts(rows).contains("0000100001\n"));

        rows.getChildAt(0).performClick();
        // Robolectric does not start the activity itself: the intent is taken from the
        // started-activities queue and built by hand with buildActivity.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        String code = next.getStringExtra("extra.order.code");
        // The order code passed as an extra must be the first line of the clicked row's text.
        assertTrue(JobTests.texts(rows.getChildAt(0)).startsWith(code + "\n"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        View root = detail.getWindow().getDecorView();
        SignIn.await(() -> detail.getAdapter().getItemCount() > 0);
        // every row is drawn: the entries and the footer
        JobTests.layOut(root);
        String shown = JobTests.texts(root);
        assertTrue(shown, shown.contains(code) && shown.contains("Bremsenreiniger 500 ml"));
        // the shipped order has no invoice yet: its row opens the error page
        JobTests.clickText(root, LocalizationManager.localize("order_detail_invoice").toString());
        // getNextStartedActivity pops the next queued intent, so each check reads the intent
        // queued by the click just before it.
        assertEquals(NotFoundActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // the delivered order: its head and after-sales actions in the app's texts, its invoice a PDF, its two parcels the tracking
        rows.getChildAt(1).performClick();
        OrderDetailActivity delivered = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View deliveredRoot = delivered.getWindow().getDecorView();
        // Waiting on the PDF load state rather than on rows ensures the invoice is ready before
        // its row is clicked below.
        SignIn.await(() -> delivered.getLoadState() == InvoiceLoadingState.LOAD_SUCCESS_PDF);
        JobTests.layOut(deliveredRoot);
        String deliveredShown = JobTests.texts(deliveredRoot);
        System.out.println("Delivered order:\n" + deliveredShown);
        assertTrue(deliveredShown, deliveredShown.contains("Bestellung vom ") && deliveredShown.contains("Reklamation\n")
                && deliveredShown.contains("Verpackungseinheit: 1 Stück\n") && !deliveredShown.contains("Preis"));
        JobTests.clickText(deliveredRoot, "Rechnung");
        // The started intent wraps the viewing intent under EXTRA_INTENT, and that inner intent's
        // MIME type is what is checked.
        Intent invoice = shadowOf(delivered).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", invoice.getType());
        JobTests.clickText(deliveredRoot, LocalizationManager.localize("order_detail_partial_delivery").toString());
        OrderTrackingActivity tracking = Robolectric.buildActivity(OrderTrackingActivity.class, shadowOf(delivered).getNextStartedActivity()).setup().get();
        JobTests.layOut(tracking.getWindow().getDecorView());
        String parcels = JobTests.texts(tracking.getWindow().getDecorView());
        System.out.println("Tracking:\n" + parcels);
        assertTrue(parcels, parcels.contains("Ihre Bestellung kommt in 2 Sendungen.\n") && parcels.contains("https://tracking.example.com/parcel/PK1002\n"));

        // the search field finds an order by the customer's reference, whatever its case
        SearchView search = (SearchView) JobTests.find(list.getWindow().getDecorView(), v -> v instanceof SearchView);
        // The second argument submits the query, so the list filters without an editor action.
        search.setQuery("bv-47", true);
        SignIn.await(() -> rows.getChildCount() == 1);
        assertTrue(JobTests.texts(rows).startsWith("0000100001\n"));

        // a search with no hit shows the empty state's text; clearing the field and pressing Enter shows all orders again
        search.setQuery("Garage", true);
        SignIn.await(() -> rows.getChildCount() == 0);
        assertEquals("Keine Bestellungen gefunden\n", JobTests.texts((View) list.binding.emptyStateView));
        // Passing false only clears the text without submitting, so the search key is sent to the
        // inner EditText to reload all orders.
        search.setQuery("", false);
        ((EditText) JobTests.find(search, v -> v instanceof EditText)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SignIn.await(() -> rows.getChildCount() == 2);
    }

    @Test
    public void theStatusAndDateFiltersNarrowTheListAndTheBarShowsThem() {
        Intent intent = JobTests.openFromMainScreen("Bestellhistorie");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        RecyclerView rows = (RecyclerView) list.binding.recyclerView;
        View bar = (View) list.binding.uptimeMillis;
        SignIn.await(() -> rows.getChildCount() == 2);
        DrawerLayout drawers = (DrawerLayout) list.binding.code;
        String close = LocalizationManager.localize("common_close").toString();

        // The drawer opens without animation; closing it through the close text still slides,
        // which is why settled draws frames.
        drawers.openDrawer(Gravity.END, false);
        View status = list.getSpecificFilteringFragment().getView();
        SignIn.await(() -> JobTests.find(status, v -> v instanceof ExpandableListView && v.isShown()) != null);
        ((ExpandableListView) JobTests.find(status, v -> v instanceof ExpandableListView && v.isShown())).expandGroup(2);
        // Expanding group 2 adds child rows, and laying out again gives them views before the
        // status is clicked by its text.
        JobTests.layOut(root);
        JobTests.clickText(status, "Geliefert");
        JobTests.clickText(status, close);
        // settled is the await condition: each call advances time by 100 ms and redraws until the
        // list shows one row.
        assertTrue(JobTests.await(() -> settled(root, rows, 1)));
        assertTrue(JobTests.texts(rows).startsWith("0000100001\n"));
        assertTrue(JobTests.texts(bar).contains("Geliefert"));

        drawers.openDrawer(Gravity.START, false);
        View dates = list.getDateFilteringFragment().getView();
        JobTests.layOut(root);
        // the delivered order is from 1 Nov 2026; from 15 Nov on, none is left
        ((DatePicker) JobTests.find(dates, v -> v instanceof DatePicker && v.isShown())).updateDate(2026, 10, 15);
        JobTests.clickText(dates, close);
        assertTrue(JobTests.await(() -> settled(root, rows, 0)));
        // The bar shows the from date as month/day/two-digit year followed by a separator, and
        // keeps the status filter beside it.
        assertTrue(JobTests.texts(bar).startsWith("11/15/26 - "));
        assertTrue(JobTests.texts(bar).contains("Geliefert"));
    }

    /** Lets the drawer's closing slide run on as frames are drawn, and tells whether the list then holds the count of rows. */
    private static boolean settled(View root, RecyclerView rows, int count) {
        // Advancing the looper's clock by 100 ms lets posted animation steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        JobTests.layOut(root);
        // Drawing into a throwaway 1080×100 bitmap runs a draw pass, which moves the drawer's
        // slide on as frames are drawn.
        root.draw(new Canvas(Bitmap.createBitmap(1080, 100, Bitmap.Config.ARGB_8888)));
        return rows.getChildCount() == count;
    }
}
