package eu.galdarex.bgrouplibrary.activities.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity;
import eu.galdarex.bgrouplibrary.databinding.ActivityGenericListBinding;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.CartAmountButtonView;
import eu.galdarex.bgrouplibrary.views.QuickArticleAddView;
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton;

/** The bookmark lists show their title in their bar; a list is created with the keyboard's Done key; a list shows its entries with their amounts, is renamed, un-shared at the backend, shared as a link, edited (a new amount shows in its row and the list's value) and added to the cart, which names an entry it could not add. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BookmarkListActivityTest {
    @BeforeClass
    public static void backend() {
        backend.Backend.start();
    }

    /** A list's duplicate, made from its menu, holds the list's entries. */
    @Test
    public void aDuplicatedListHoldsTheEntriesOfTheList() {
        Intent intent = JobTests.openFromMainScreen("Merklisten");
        BookmarkDetailActivity detail = openListHoldingTheDrillSet(intent, "Werkstatt");
        shadowOf(detail).clickMenuItem(R.id.action_duplicate);
        assertTrue(JobTests.await(detail::isFinishing));

        openListHoldingTheDrillSet(intent, "Kopie von Werkstatt");
    }

    /** Opens the lists screen and from it the named list, which shows the drill set among its entries. */
    private static BookmarkDetailActivity openListHoldingTheDrillSet(Intent intent, String name) {
        BookmarkListActivity lists = Robolectric.buildActivity(BookmarkListActivity.class, intent).setup().get();
        View root = lists.getWindow().getDecorView();
        assertTrue(JobTests.await(() -> {
            JobTests.layOut(root);
            return JobTests.viewWithText(root, name) != null;
        }));
        JobTests.clickText(root, name);
        BookmarkDetailActivity detail = Robolectric.buildActivity(BookmarkDetailActivity.class, shadowOf(lists).getNextStartedActivity()).setup().get();
        View droot = detail.getWindow().getDecorView();
        assertTrue(JobTests.await(() -> {
            JobTests.layOut(droot);
            return JobTests.texts(droot).contains("HSS-Bohrer-Set 19-teilig");
        }));
        return detail;
    }

    @Test
    public void createsAListAndRenamesSharesAndEditsAnother() {
        Intent intent = JobTests.openFromMainScreen("Merklisten");
        BookmarkListActivity lists = Robolectric.buildActivity(BookmarkListActivity.class, intent).setup().get();
        View root = lists.getWindow().getDecorView();
        JobTests.await(() -> {
            JobTests.layOut(root);
            return JobTests.texts(root).contains("Werkstatt");
        });
        // the screen's own bar, with its title and an up arrow above the tabs
        Toolbar bar = lists.findViewById(R.id.toolbarMainLayout);
        assertTrue(JobTests.texts(bar), JobTests.viewWithText(bar, "Merklisten") != null && bar.getNavigationIcon() != null);
        shadowOf(lists).clickMenuItem(R.id.action_select);
        JobTests.await(() -> {
            JobTests.layOut(root);
            return JobTests.find(root, v -> v.getId() == R.id.editText && v.isShown()) != null;
        });
        EditText name = (EditText) JobTests.find(root, v -> v.getId() == R.id.editText && v.isShown());
        name.setText("Baustelle Nord");
        // the row's button that leaves the new list reads a German word
        JobTests.layOut(root);
        assertTrue(JobTests.texts(root), JobTests.viewWithText(root, "Abbrechen") != null);
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(JobTests.await(() -> {
            JobTests.layOut(root);
            return JobTests.viewWithText(root, "Baustelle Nord") != null;
        }));

        lists.onBackPressed();
        JobTests.layOut(root);
        JobTests.clickText(root, "Montage Standard");
        BookmarkDetailActivity detail = Robolectric.buildActivity(BookmarkDetailActivity.class, shadowOf(lists).getNextStartedActivity()).setup().get();
        View droot = detail.getWindow().getDecorView();
        assertTrue(JobTests.await(() -> {
            JobTests.layOut(droot);
            return JobTests.texts(droot).contains("Holzschraube 4x40 Senkkopf (200 Stück)");
        }));
        assertTrue(JobTests.texts(droot).contains(LocalizationManager.localize("bookmark_add_all_to_cart").toString()));
        // the first row's amount is its entry's quantity, P1001 x2
        assertEquals("2", ((CartAmountButtonView) JobTests.find(droot, v -> v instanceof CartAmountButtonView)).amountInput.getText().toString());

        droot.findViewById(R.id.image_button_1).performClick();
        EditText header = droot.findViewById(R.id.edit_text);
        header.setText("Montage Nord");
        header.onEditorAction(EditorInfo.IME_ACTION_DONE);
        JobTests.layOut(droot);
        assertTrue(JobTests.texts(droot.findViewById(R.id.generic_list_refresh)).startsWith("Montage Nord\n"));

        // seeded as shared, the list is offered the un-share, which makes it private at the backend; its menu then offers the share
        shadowOf(detail).clickMenuItem(R.id.action_share);
        AlertDialog shared = (AlertDialog) ShadowDialog.getLatestDialog();
        JobTests.layOut(shared.getWindow().getDecorView());
        assertTrue(JobTests.texts(shared.getWindow().getDecorView()).contains(LocalizationManager.localize("bookmark_unshare_colleagues").toString()));
        shared.getListView().performItemClick(null, 0, 0);
        assertTrue(JobTests.await(() -> !detail.getViewModel().detailLiveData().getValue().getShared()));
        shadowOf(detail).clickMenuItem(R.id.action_share);
        Dialog share = ShadowDialog.getLatestDialog();
        JobTests.layOut(share.getWindow().getDecorView());
        assertTrue(JobTests.texts(share.getWindow().getDecorView()).contains(LocalizationManager.localize("bookmark_share_colleagues").toString()));
        assertTrue(JobTests.texts(share.getWindow().getDecorView()).contains(LocalizationManager.localize("bookmark_share_link").toString()));
        // the link option sends a link to the list's articles
        ((AlertDialog) share).getListView().performItemClick(null, 1, 1);
        Intent sent = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://127.0.0.1:18080/checkout/recommendation/"));

        shadowOf(detail).clickMenuItem(R.id.action_edit);
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(BookmarkEditActivity.class.getName(), edit.getComponent().getClassName());
        View eroot = Robolectric.buildActivity(BookmarkEditActivity.class, edit).setup().get().getWindow().getDecorView();
        assertTrue(JobTests.await(() -> {
            JobTests.layOut(eroot);
            return JobTests.texts(eroot).contains("Universaldübel 8 mm (100 Stück)");
        }));

        JobTests.layOut(droot);
        JobTests.clickText(droot, LocalizationManager.localize("bookmark_add_all_to_cart").toString());
        View loading = ((ActivityGenericListBinding) detail.backgroundHelper).loading.container;
        assertTrue(JobTests.await(() -> loading.getVisibility() == View.GONE && ShadowDialog.getLatestDialog() != share));
        // the list's pliers have no stock: the others go into the cart, and a dialog names the one left out
        View notAdded = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        JobTests.layOut(notAdded);
        assertTrue(JobTests.texts(notAdded), JobTests.texts(notAdded).contains("Kombizange 180 mm: nur 0 auf Lager"));
        View croot = Robolectric.buildActivity(CheckoutActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(JobTests.await(() -> {
            // the cart loads after a short delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            JobTests.layOut(croot);
            String shown = JobTests.texts(croot);
            return shown.contains("Holzschraube 4x40 Senkkopf (200 Stück)") && shown.contains("Universaldübel 8 mm (100 Stück)");
        }));

        // renamed at the backend: the lists hold the new name once and the old one no more (the un-shared list left the stored lists, the backend's answer brings it back)
        BookmarkListActivity reopened = Robolectric.buildActivity(BookmarkListActivity.class, intent).setup().get();
        View again = reopened.getWindow().getDecorView();
        assertTrue(JobTests.await(() -> {
            JobTests.layOut(again);
            return JobTests.texts(again).contains("Montage Nord");
        }));
        String shown = JobTests.texts(again);
        assertTrue(shown, shown.split("Montage Nord\n", -1).length == 2 && !shown.contains("Montage Standard"));
        // the bar's up arrow leaves the screen
        JobTests.find(reopened.findViewById(R.id.toolbarMainLayout), v -> v instanceof ImageButton).performClick();
        assertTrue(reopened.isFinishing());

        // on the edit screen, + stores the first entry's new amount, which its row (P1001, 3 x 12,90 €) and the list's value show at once and keep when the row scrolls out of a phone's screen and back; the delete icon removes an entry, and a quick add shows its article there
        ((CartAmountButtonView) JobTests.find(eroot, v -> v instanceof CartAmountButtonView && v.isShown())).findViewById(R.id.app_compat_image_view2).performClick();
        assertTrue(JobTests.texts(eroot), JobTests.await(() -> {
            JobTests.layOut(eroot);
            return JobTests.texts(eroot).contains("\n3\n12,90 €\n38,70 €\n") && JobTests.texts(eroot).contains("Warenwert\n129,90 €\n");
        }));
        DisplayMetrics phone = eroot.getResources().getDisplayMetrics();
        eroot.measure(View.MeasureSpec.makeMeasureSpec(phone.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(phone.heightPixels, View.MeasureSpec.EXACTLY));
        eroot.layout(0, 0, phone.widthPixels, phone.heightPixels);
        RecyclerView rows = (RecyclerView) JobTests.find(eroot, v -> v instanceof RecyclerView);
        rows.scrollBy(0, 5000);
        eroot.layout(0, 0, phone.widthPixels, phone.heightPixels);
        assertTrue(JobTests.viewWithText(eroot, "Holzschraube 4x40 Senkkopf (200 Stück)") == null);
        rows.scrollBy(0, -5000);
        eroot.layout(0, 0, phone.widthPixels, phone.heightPixels);
        assertTrue(JobTests.texts(eroot), JobTests.texts(eroot).contains("Holzschraube 4x40 Senkkopf (200 Stück)\n") && JobTests.texts(eroot).contains("\n3\n12,90 €\n38,70 €\n"));
        JobTests.layOut(eroot);
        View row = JobTests.viewWithText(eroot, "Universaldübel 8 mm (100 Stück)");
        while (row.findViewById(R.id.cart_entry_delete_button) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.cart_entry_delete_button).performClick();
        assertTrue(JobTests.await(() -> {
            JobTests.layOut(eroot);
            return !JobTests.texts(eroot).contains("Universaldübel 8 mm (100 Stück)");
        }));
        QuickArticleAddView quickAdd = (QuickArticleAddView) JobTests.find(eroot, v -> v instanceof QuickArticleAddView);
        ((TextView) quickAdd.binding.second).setText("100201");
        ((SimpleProgressButton) quickAdd.binding.first).button.performClick();
        assertTrue(JobTests.await(() -> {
            JobTests.layOut(eroot);
            return JobTests.texts(eroot).contains("Universaldübel 8 mm (100 Stück)");
        }));
    }
}
