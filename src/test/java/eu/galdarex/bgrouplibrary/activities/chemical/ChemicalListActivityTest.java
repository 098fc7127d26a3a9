/*
 * Drives the chemicals screens against a backend started once for the class. Each test signs in as
 * a customer, builds ChemicalListActivity and polls the texts of its decor view before acting.
 * Activities that a tap starts are caught through Robolectric's shadow and built by the test, so
 * the next screen runs only when the test builds it. The sheet helper walks from a list row
 * through the detail screen's documents to the PDF view intent. firstPage digs the first list page
 * out of nested fragment managers.
 */
package eu.galdarex.bgrouplibrary.activities.chemical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.Fragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.scanner.ScannerActivity;
import eu.galdarex.bgrouplibrary.activities.scanner.ScannerActivityTest;
import eu.galdarex.bgrouplibrary.fragments.ProductDocumentFragment;
import eu.galdarex.bgrouplibrary.fragments.chemical.ChemicalListFragment;
import eu.galdarex.bgrouplibrary.fragments.chemical.SingleProductListFragment;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;

/** The customer's chemicals are listed with number and title, open, filter by search or a scanned article, and the risk tab opens an assessment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChemicalListActivityTest {
    @BeforeClass
    public static void startTheBackend() {
        // the application fetches its texts when it starts
        backend.Backend.start();
    }

    @Test
    public void listsTheCustomersChemicals() {
        SignIn.asCustomer();
        ChemicalListActivity activity = Robolectric.buildActivity(ChemicalListActivity.class).setup().get();
        // firstPage is called twice because it returns null until the child pages are attached;
        // the wait ends only once the first page's adapter holds a row.
        SignIn.await(() -> firstPage(activity) != null && firstPage(activity).getAdapter().getItemCount() > 0);
        View root = activity.getWindow().getDecorView();
        // texts puts the number and the title on separate lines, so this one string checks both
        // and their order.
        assertTrue(JobTests.await(() -> JobTests.texts(root).contains("300101\nBremsenreiniger 500 ml")));

        JobTests.clickText(root, "Bremsenreiniger 500 ml");
        // The wait reads the same root, so the tapped chemical's details are expected on this
        // screen.
        assertTrue(JobTests.await(() -> JobTests.texts(root).contains("Anna Berg")));

        ((EditText) JobTests.find(root, v -> v instanceof EditText)).setText("Silikon");
        // The filter is not applied at once, so the test first waits for the brake cleaner to
        // disappear and only then checks that the silicone remains.
        assertTrue(JobTests.await(() -> !JobTests.texts(root).contains("Bremsenreiniger")));
        assertTrue(JobTests.texts(root).contains("Silikon transparent 310 ml"));
        ((EditText) JobTests.find(root, v -> v instanceof EditText)).setText("Lack");
        // A search with no match shows an empty-state text that names the search term.
        assertTrue(JobTests.texts(root), JobTests.await(() -> JobTests.texts(root).contains("Keine Gefahrstoffe zu Lack")));
        ((EditText) JobTests.find(root, v -> v instanceof EditText)).setText("");

        com.google.android.material.tabs.TabLayout tabs = (com.google.android.material.tabs.TabLayout) JobTests.find(root, v -> v instanceof com.google.android.material.tabs.TabLayout);
        // Tab 1 lists the risk assessments; the tapped row's started activity is checked only by
        // class name and is not built.
        tabs.getTabAt(1).select();
        assertTrue(JobTests.await(() -> JobTests.viewWithText(root, "Reinigung Bremsen") != null));
        JobTests.clickText(root, "Reinigung Bremsen");
        assertEquals(ChemicalRiskAssessmentDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A soft keyboard's plain action (0) comes without a key event; the search field takes it and keeps its list. */
    @Test
    public void theSearchFieldTakesTheKeyboardsPlainAction() {
        SignIn.asCustomer();
        ChemicalListActivity activity = Robolectric.buildActivity(ChemicalListActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(JobTests.texts(root), JobTests.await(() -> JobTests.texts(root).contains("Silikon transparent 310 ml")));
        ((EditText) JobTests.find(root, v -> v instanceof EditText)).onEditorAction(EditorInfo.IME_NULL);
        assertTrue(JobTests.texts(root).contains("Silikon transparent 310 ml"));
    }

    @Test
    public void eachChemicalsSafetyDataSheetOpens() {
        SignIn.asCustomer();
        ChemicalListActivity activity = Robolectric.buildActivity(ChemicalListActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(JobTests.await(() -> JobTests.viewWithText(root, "SDS") != null));
        // the sheets share their title; each chemical still opens its own, whichever was opened before
        assertTrue(sheet(activity, 1).endsWith("/SDS300202.pdf"));
        assertTrue(sheet(activity, 0).endsWith("/SDS300101.pdf"));
    }

    /** Taps the "SDS" of the list's chemical at the position, then its safety data sheet; the path of the PDF that opens. */
    private static String sheet(ChemicalListActivity activity, int position) {
        // A one-element array lets the lambda keep a count. The counter advances only for shown
        // TextViews reading SDS, because && stops earlier. For position 1, the first match
        // compares 0 with 1 and moves the counter to 1, and the second match compares 1 with 1 and
        // is returned.
        int[] seen = {0};
        View sds = JobTests.find(activity.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown() && "SDS".contentEquals(((TextView) v).getText()) && seen[0]++ == position);
        // The label itself need not be clickable, so the loop climbs parents to the first
        // clickable ancestor and clicks that.
        while (!sds.isClickable()) {
            sds = (View) sds.getParent();
        }
        sds.performClick();
        ChemicalDetailActivity detail = Robolectric.buildActivity(ChemicalDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The documents fragment is looked up by a tag equal to its simple class name.
        View documents = detail.getSupportFragmentManager().findFragmentByTag(ProductDocumentFragment.class.getSimpleName()).requireView();
        assertTrue(JobTests.await(() -> JobTests.viewWithText(documents, "Sicherheitsdatenblatt") != null));
        // the sheet is listed once, however often its list is answered
        JobTests.await(() -> false);
        JobTests.layOut(documents);
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
        // language label: one sheet gives 2 pieces, hence 1.
        assertEquals(JobTests.texts(documents), 1, JobTests.texts(documents).split("Deutsch \\(Deutschland\\)", -1).length - 1);
        JobTests.clickText(documents, "Sicherheitsdatenblatt");

        // the sheet comes from the backend's secure media and opens in the PDF viewer
        Application app = RuntimeEnvironment.getApplication();
        Intent[] sheet = {null};
        assertTrue(JobTests.await(() -> {
            // The view intent is polled on the application's shadow; each poll consumes one
            // started intent, and those without ACTION_VIEW are dropped.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                sheet[0] = next;
            }
            return sheet[0] != null;
        }));
        assertEquals("application/pdf", sheet[0].getType());
        // Callers match only the end of this path, the PDF's file name.
        return sheet[0].getData().getPath();
    }

    @Test
    public void aScannedChemicalIsFoundByItsArticleNumber() throws Exception {
        SignIn.asCustomer();
        ChemicalListActivity activity = Robolectric.buildActivity(ChemicalListActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(JobTests.await(() -> JobTests.texts(root).contains("Silikon transparent 310 ml")));
        activity.findViewById(R.id.btn_scan).performClick();
        // The scan button starts the scanner for a result, and the test builds ScannerActivity
        // itself from that intent.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        ScannerActivity scanner = ScannerActivityTest.start(scan);

        ProcessCameraProvider.getInstance(RuntimeEnvironment.getApplication()).get().showFrame(ScannerActivityTest.barcode("4006209000069"), 0);

        assertTrue(JobTests.await(scanner::isFinishing));
        // The scanner's result code and intent are handed to the list activity under the same
        // request intent.
        shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The scanned barcode must narrow the list to the brake cleaner: the silicone disappears
        // and the row with number 300101 stays.
        assertTrue(JobTests.texts(root), JobTests.await(() -> !JobTests.texts(root).contains("Silikon")));
        assertTrue(JobTests.texts(root), JobTests.texts(root).contains("300101\nBremsenreiniger 500 ml"));
    }

    /**
     * List pages are children of the ChemicalListFragment, so the search goes through its child
     * fragment manager.
     */
    private static SingleProductListFragment firstPage(ChemicalListActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChemicalListFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof SingleProductListFragment) {
                        return (SingleProductListFragment) page;
                    }
                }
            }
        }
        // Null while the pages are not attached yet; callers retry until a page appears.
        return null;
    }
}
