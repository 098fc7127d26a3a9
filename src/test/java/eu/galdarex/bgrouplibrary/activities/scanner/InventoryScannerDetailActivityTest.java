/*
 * Tests the inventory screen and the scanner that feeds it. Two tests build the inventory screen
 * directly, put one product in through its view model and use a toolbar menu item. Sharing writes
 * the rows as a semicolon-separated CSV file in the app's files directory and opens a chooser.
 * Converting asks for a name in a dialog and creates a bookmark list. The third test scans the
 * same barcode twice in the scanner's mode 4 and reads the summed amount from the screen. Each
 * test signs in as a customer first.
 */
package eu.galdarex.bgrouplibrary.activities.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.lifecycle.ProcessCameraProvider;
import android.net.Uri;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.fragments.scanner.InfoAndOrderScanFragment;

/** Scanned articles add up in the inventory, whose list is written as a CSV file and shared, or kept as a bookmark list. */
@RunWith(RobolectricTestRunner.class)
public class InventoryScannerDetailActivityTest {
    @BeforeClass
    public static void startTheBackend() {
        // the application fetches its texts when it starts
        backend.Backend.start();
    }

    @Test
    public void theInventoryIsSharedAsCsv() throws Exception {
        SignIn.asCustomer();
        Application app = RuntimeEnvironment.getApplication();
        InventoryScannerDetailActivity activity = Robolectric.buildActivity(InventoryScannerDetailActivity.class).setup().get();
        Product product = new Product();
        product.setCode("4006209000014");
        product.setName("Sechskantschraube M8");
        product.setInventoryAmount(3);
        // applyProductChange adds the product with its inventory amount of 3. The adapter does not
        // show it at once, hence the wait for a non-zero item count.
        activity.getViewModel().applyProductChange(product);
        SignIn.await(() -> activity.getProductAdapter().getItemCount() > 0);

        // clickMenuItem calls the activity's menu handling directly, as if the share item had been
        // tapped.
        shadowOf(activity).clickMenuItem(R.id.share_button);

        // A one-element array lets the lambda keep the chooser intent, since a captured local must
        // be effectively final.
        Intent[] shared = {null};
        SignIn.await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            // Each poll takes one recorded intent and skips any that is not a chooser. A chooser
            // found once is kept even when later polls return null.
            shared[0] = next != null && Intent.ACTION_CHOOSER.equals(next.getAction()) ? next : shared[0];
            return shared[0] != null;
        });
        // The chooser carries the real send intent in EXTRA_INTENT. The last segment of its stream
        // URI is the file name, which is read back from getFilesDir().
        Intent send = shared[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/csv", send.getType());
        String name = ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
        String csv = new String(Files.readAllBytes(new File(activity.getFilesDir(), name).toPath()), "UTF-8");
        assertEquals("4006209000014;Sechskantschraube M8;3", csv.split("\n")[1]);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aScannedArticleAddsUpInTheInventory() throws Exception {
        SignIn.asCustomer();
        // start(4) passes 4 as SCANNING_MODE. In this mode a scan appears as a row with its amount
        // on the scanner's own screen.
        ScannerActivity activity = ScannerActivityTest.start(4);
        InfoAndOrderScanFragment scanner = ScannerActivityTest.scanner(activity);
        View root = activity.getWindow().getDecorView();
        View badge = ScannerActivityTest.press(scanner);
        ProcessCameraProvider.getInstance(RuntimeEnvironment.getApplication()).get().showFrame(ScannerActivityTest.barcode("4006209000014"), 0);
        // The finger is lifted only once the button reaches state 2 with a product attached. The
        // row then shows the article's name followed by the amount 1.
        SignIn.await(() -> scanner.getButton().state == 2 && scanner.getButton().getScannedObject().product != null);
        badge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The article name comes from the backend's product for the scanned code, not from a
        // locally built Product.
        assertTrue(JobTests.await(() -> JobTests.texts(root).contains("Holzschraube 4x40 Senkkopf (200 Stück)\n1\n")));

        // scanned again and held on for 5 more: 1 + 5
        badge = ScannerActivityTest.press(scanner);
        ProcessCameraProvider.getInstance(RuntimeEnvironment.getApplication()).get().showFrame(ScannerActivityTest.barcode("4006209000014"), 0);
        // pickFive waits for the lookup, holds, slides, lets go and picks 5 itself, so no separate
        // ACTION_UP is sent here.
        ScannerActivityTest.pickFive(scanner, badge);

        assertTrue(JobTests.texts(root), JobTests.await(() -> JobTests.texts(root).contains("Holzschraube 4x40 Senkkopf (200 Stück)\n6\n")));
    }

    @Test
    public void theInventoryBecomesABookmarkList() {
        SignIn.asCustomer();
        InventoryScannerDetailActivity activity = Robolectric.buildActivity(InventoryScannerDetailActivity.class).setup().get();
        Product product = new Product();
        product.setCode("P1001");
        product.setArticleId("100101");
        product.setName("Holzschraube 4x40 Senkkopf (200 Stück)");
        product.setInventoryAmount(3);
        activity.getViewModel().applyProductChange(product);
        SignIn.await(() -> activity.getProductAdapter().getItemCount() > 0);

        shadowOf(activity).clickMenuItem(R.id.convert_bookmark);
        // The latest dialog is the one the convert action just showed, and its editText takes the
        // name of the new list.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Inventur Lager");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        View root = activity.getWindow().getDecorView();
        // The result is kept and the inventory is cleared before the assertion, so the cleanup
        // runs even when the message never appears. The captured screen text becomes the failure
        // message.
        boolean created = JobTests.await(() -> JobTests.texts(root).contains("Die Merkliste „Inventur Lager“ wurde angelegt."));
        String screen = JobTests.texts(root);
        activity.getViewModel().clearInventory();
        SignIn.await(() -> activity.getProductAdapter().getItemCount() == 0);
        assertTrue(screen, created);
    }
}
