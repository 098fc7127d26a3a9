/*
 * Exercises ScannerActivity in several SCANNING_MODE values. Generated EAN-13 bitmaps are passed
 * to the camera provider's showFrame, and the tests follow what the scanner starts or shows. start
 * grants the camera permission, gives media players default info and binds a queue service before
 * building the activity. press and pickFive simulate touches on the scan button's badge. started
 * polls for the intent that opened a given screen. unitsInCart reads the cart total straight from
 * the backend. Several helpers are package-visible for the inventory test.
 */
package eu.galdarex.bgrouplibrary.activities.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import app.common.MainApplication;
import app.scanner.ScanState;
import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity;
import eu.galdarex.bgrouplibrary.activities.ProductDocumentsActivity;
import eu.galdarex.bgrouplibrary.activities.WebViewActivity;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.fragments.scanner.InfoAndOrderScanFragment;
import eu.galdarex.bgrouplibrary.service.ScannerQueueService;

/** The scanner in its info, order and data-sheet modes, with the camera stand-in shown barcodes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ScannerActivityTest {
    @BeforeClass
    public static void startTheBackend() {
        // the application fetches its texts when it starts
        backend.Backend.start();
    }

    @Test
    public void aScannedBarcodeOpensItsProduct() throws Exception {
        SignIn.asCustomer();
        Application app = RuntimeEnvironment.getApplication();
        InfoAndOrderScanFragment scanner = scanner(start(0));
        press(scanner);

        // The frame is shown while the finger is down. In mode 0 a known code opens the product
        // page, and started waits for that intent.
        ProcessCameraProvider.getInstance(app).get().showFrame(barcode("4006209000014"), 0);

        assertEquals(ProductDetailsActivity.class.getName(), started(app, ProductDetailsActivity.class).getComponent().getClassName());
    }

    @Test
    public void anAmountPickedAfterAnOrderScanGoesIntoTheCart() throws Exception {
        // the easy-access tab's order scan entry opens the scanner in its order mode
        Intent opened = JobTests.openFromMainScreen("Bestell-Scan");
        // The entry's intent carries mode 1, the same value start(1) uses for the order scan in
        // the offline test.
        assertEquals(1, opened.getIntExtra("SCANNING_MODE", -1));
        ScannerActivity activity = start(opened);
        InfoAndOrderScanFragment scanner = scanner(activity);
        // "Serienscan" on screen confirms that the order mode's view is up before the scan.
        assertTrue(JobTests.await(() -> JobTests.texts(activity.getWindow().getDecorView()).contains("Serienscan")));
        // The cart may already hold units, so the check compares against the count read here: 3
        // before would have to become 8.
        int before = unitsInCart();
        View badge = press(scanner);
        ProcessCameraProvider.getInstance(RuntimeEnvironment.getApplication()).get().showFrame(barcode("4006209000014"), 0);
        pickFive(scanner, badge);

        assertTrue(JobTests.await(() -> unitsInCart() == before + 5));
        // the scanner confirms the article and the amount picked, which the cart now holds (the scan's 1 and the pick's 4)
        assertTrue(JobTests.texts(activity.getWindow().getDecorView()), JobTests.await(() -> JobTests.texts(activity.getWindow().getDecorView()).contains("Holzschraube 4x40 Senkkopf (200 Stück)\nMenge: 5")));
    }

    /** Once the scanned product is in, the button held on offers the amounts; sliding right and letting go opens them, and 5 is picked. */
    static void pickFive(InfoAndOrderScanFragment scanner, View badge) {
        // Holding only begins once the button is in state 2 with a product set, so the pick cannot
        // start before the lookup has answered.
        SignIn.await(() -> scanner.getButton().state == 2 && scanner.getButton().getScannedObject().product != null);
        // Advances the main looper's clock 600 ms with the finger still down, running the work due
        // in that time, so the button counts as held before the slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // An x of 1000 lies far right of the badge's origin, giving the slide. ACTION_UP at the
        // same point lets go there.
        badge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1000, 0, 0));
        badge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1000, 0, 0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The amounts are the first ListView found in the popup that letting go opened.
        ListView amounts = (ListView) JobTests.find(popup.getContentView(), v -> v instanceof ListView);
        int five = 0;
        // Positions are scanned from 0 until an item reads "5", so the test does not depend on
        // where 5 sits in the list.
        while (!"5".equals(String.valueOf(amounts.getItemAtPosition(five)))) {
            five++;
        }
        // performItemClick with the row view, its position and its id calls the list's item click
        // listener as a tap on that row would.
        amounts.performItemClick(amounts.getChildAt(five), five, amounts.getItemIdAtPosition(five));
    }

    @Test
    public void anOrderScanWithoutConnectionIsQueued() throws Exception {
        SignIn.asCustomer();
        ScannerActivity activity = start(1);
        InfoAndOrderScanFragment scanner = scanner(activity);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app, so this scan is queued
        // and not sent.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        press(scanner);

        ProcessCameraProvider.getInstance(RuntimeEnvironment.getApplication()).get().showFrame(barcode("4006209000021"), 0);

        View root = activity.getWindow().getDecorView();
        assertTrue(JobTests.texts(root), JobTests.await(() -> JobTests.texts(root).contains("Ohne Verbindung gescannt")));

        // back online, the scan report resolves the queued scan, and "all to cart" puts it into the cart with its message
        int before = unitsInCart();
        // The shadow reports a connected Wi-Fi network before the report is built. The broadcast
        // afterwards tells registered receivers that connectivity is back.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        View report = Robolectric.buildActivity(ScanReportActivity.class).setup().get().getWindow().getDecorView();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        assertTrue(JobTests.texts(report), JobTests.await(() -> JobTests.viewWithText(report, "Alle in den Warenkorb") != null && JobTests.viewWithText(report, "Alle in den Warenkorb").isEnabled()));
        JobTests.clickText(report, "Alle in den Warenkorb");
        assertTrue(JobTests.texts(report), JobTests.await(() -> JobTests.texts(report).contains("1 Artikel in den Warenkorb gelegt")));
        // The cart grows by exactly one unit, matching the count in the report's message.
        assertEquals(before + 1, unitsInCart());
    }

    @Test
    public void aDataSheetScanOpensTheProductsDocuments() throws Exception {
        SignIn.asCustomer();
        Application app = RuntimeEnvironment.getApplication();
        // In mode 2 no finger is put on the button: the frames below are shown without press.
        View scanner = start(2).getWindow().getDecorView();

        // an unknown code is reported once, with the code, and scanning goes on
        ProcessCameraProvider.getInstance(app).get().showFrame(barcode("4006209999998"), 0);
        assertTrue(JobTests.texts(scanner), JobTests.await(() -> JobTests.texts(scanner).contains("Code 4006209999998 nicht gefunden")));
        // The latest dialog must not mention a network error, so a not-found answer is told apart
        // from a failed request.
        assertFalse(JobTests.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Netzwerkfehler"));
        // Moves the main looper 2000 ms ahead, running whatever the report scheduled in that time,
        // before the next frame arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        ProcessCameraProvider.getInstance(app).get().showFrame(barcode("4006209000014"), 0);

        // The documents screen is built from the intent that the second scan started.
        ProductDocumentsActivity documents = Robolectric.buildActivity(ProductDocumentsActivity.class, started(app, ProductDocumentsActivity.class)).setup().get();
        View root = documents.getWindow().getDecorView();
        assertTrue(JobTests.texts(root), JobTests.await(() -> JobTests.viewWithText(root, "Datenblatt") != null));
        JobTests.clickText(root, "Datenblatt");
        String url = started(app, WebViewActivity.class).getStringExtra(WebViewActivity.EXTRA_URL);
        // Backend.start returns the backend's base URL. The data sheet must open through its
        // pdfviewer, with the document's own URL encoded as the url parameter at the end.
        assertTrue(url, url.startsWith(backend.Backend.start() + "pdfviewer?url=") && url.endsWith(java.net.URLEncoder.encode(backend.Backend.start() + "documents/D1001.pdf", "UTF-8")));
    }

    @Test
    public void theEquivalentProductDialogIsShownAgainAfterARotation() throws Exception {
        SignIn.asCustomer();
        ScannerActivity activity = start(0);
        Product product = new Product();
        product.setName("Holzschraube 4x40 Senkkopf (200 Stück)");
        product.setArticleId("100101");
        ScanState scanned = new ScanState("4006209000014");
        scanned.product = product;
        // Shows the dialog directly for a ScanState that already holds a product. The idle call
        // then runs the pending main-thread work so the dialog is up before the rotation.
        scanner(activity).showEquivalentProductDialog(scanned);
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys and rebuilds the activity as a configuration change would. After
        // idling, the latest dialog must again name the product.
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(JobTests.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Holzschraube 4x40 Senkkopf (200 Stück)"));
    }

    static ScannerActivity start(int mode) {
        // Builds the intent with only the mode extra; the Intent overload does the setup.
        return start(new Intent(RuntimeEnvironment.getApplication(), ScannerActivity.class).putExtra("SCANNING_MODE", mode));
    }

    public static ScannerActivity start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // Granting CAMERA up front keeps the scanner from asking for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric's MediaPlayer shadow rejects data sources it has no info for. This provider
        // returns default info for any source, so the scanner's sounds can load.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The activity binds the queue service during setup, so the binder has to be registered
        // before the activity is built.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScannerQueueService.class),
                Robolectric.setupService(ScannerQueueService.class).onBind(null));
        return Robolectric.buildActivity(ScannerActivity.class, intent).setup().get();
    }

    static InfoAndOrderScanFragment scanner(ScannerActivity activity) {
        // The scanner fragment is looked up in the activity's container view.
        return (InfoAndOrderScanFragment) activity.getSupportFragmentManager().findFragmentById(eu.galdarex.bgrouplibrary.R.id.container);
    }

    /** Puts a finger on the scan button, which starts the scanning. */
    static View press(InfoAndOrderScanFragment scanner) {
        View badge = scanner.getButton().findViewById(eu.galdarex.bgrouplibrary.R.id.image_badge);
        // ACTION_DOWN at the badge's origin starts the scan. The same badge is returned so that
        // later moves and releases go to that view.
        badge.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        return badge;
    }

    private static Intent started(Application app, Class<?> screen) {
        Intent[] found = {null};
        SignIn.await(() -> {
            // Each poll takes one recorded intent, and intents for other screens are dropped. A
            // match is kept once found, and a timeout returns null.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The number of units in the signed-in customer's cart at the backend. */
    private static int unitsInCart() {
        try {
            // The cart is read over HTTP from the backend's users/current/carts/current, using the
            // bearer token of the app's signed-in rest client.
            HttpURLConnection c = (HttpURLConnection) new URL(backend.Backend.start() + "users/current/carts/current").openConnection();
            c.setRequestProperty("Authorization", "Bearer " + MainApplication.restClient.getAccessToken(null));
            try (InputStream in = c.getInputStream()) {
                // totalUnitCount is read from the JSON reply, so the count covers units of every
                // entry in the cart.
                return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject().get("totalUnitCount").getAsInt();
            }
        } catch (java.io.IOException e) {
            // The IOException is rethrown unchecked so that callers inside await lambdas need no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }

    public static Bitmap barcode(String ean) throws Exception {
        // The code must be 13 digits with a valid check digit, or EAN13Writer throws. The bars
        // fill a 400 by 160 matrix.
        BitMatrix bars = new EAN13Writer().encode(ean, BarcodeFormat.EAN_13, 400, 160);
        Bitmap picture = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) {
                // Each set module of the matrix becomes a black pixel and every other one white,
                // giving a plain high-contrast picture to decode.
                picture.setPixel(x, y, bars.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return picture;
    }
}
