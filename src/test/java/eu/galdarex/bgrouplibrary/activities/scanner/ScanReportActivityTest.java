/*
 * Tests the scan report's offline queue against the backend. Each test signs in a customer and
 * binds a ScannerQueueService that Robolectric built, so the report activity connects to that same
 * instance. Scans are queued through the service's scan repository with a company, user, code and
 * amount. A connectivity broadcast saying the network is back makes the queued scans get resolved.
 * The outcome is read from the screen and from the repository's observed queue.
 */
package eu.galdarex.bgrouplibrary.activities.scanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.util.AppUtils;
import eu.galdarex.bgrouplibrary.JobTests;
import eu.galdarex.bgrouplibrary.data.company.SalesCompany;
import eu.galdarex.bgrouplibrary.data.db.ScanQueueProductEntry;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.fragments.scanreport.ScannerQueueFragment;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.service.ScannerQueueService;

@RunWith(RobolectricTestRunner.class)
public class ScanReportActivityTest {
    @BeforeClass
    public static void startTheBackend() {
        // the application fetches its texts when it starts
        backend.Backend.start();
    }

    @Test
    public void anOfflineScanWaitsInTheQueue() {
        Application app = RuntimeEnvironment.getApplication();
        ScannerQueueService service = signInWithTheQueueService(app);
        SalesCompany company = CompanyRepository.getInstance(app).getCompany();
        // The two queued scans differ in code and amount, 2 units and 1 unit. Only the second code
        // should come out unknown after resolving.
        service.scanRepository.queueScan(company, AppUtils.loadUser(), "4006209000014", 2);
        service.scanRepository.queueScan(company, AppUtils.loadUser(), "4006209099999", 1);

        ScanReportActivity activity = Robolectric.buildActivity(ScanReportActivity.class).setup().get();

        // The report may hold several fragments. The wait ends once one of them is a
        // ScannerQueueFragment with a non-empty offline list, so the queued scans are on screen
        // before the network returns.
        SignIn.await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(
                f -> f instanceof ScannerQueueFragment && ((ScannerQueueFragment) f).isOfflineScanListNotEmpty()));

        // back online, the code that the shop does not know is marked unknown, in the stored queue too
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        View root = activity.getWindow().getDecorView();
        assertTrue(JobTests.texts(root), JobTests.await(() -> JobTests.texts(root).contains("Unbekannter Artikel")));
        // Java allows no generic array creation, so a raw one-element array holds the latest list
        // the observer delivers.
        List<ScanQueueProductEntry>[] stored = new List[1];
        // observeForever needs no lifecycle owner, so the observer keeps receiving every update of
        // the stored queue for the rest of the test.
        service.scanRepository.observeScanQueue(company, AppUtils.loadUser()).observeForever(list -> stored[0] = list);
        // assertTrue fails unless the await sees the entry for 4006209099999 with state 2.
        assertTrue(JobTests.await(() -> stored[0] != null && stored[0].stream().anyMatch(
                e -> "4006209099999".equals(e.getEntry().getCode()) && e.getEntry().getState() == 2)));
    }

    /** "All to inventory" takes the queue once: a scan queued after it stays in the queue and is resolved. */
    @Test
    public void aScanQueuedAfterAllToInventoryStaysInTheQueue() {
        Application app = RuntimeEnvironment.getApplication();
        ScannerQueueService service = signInWithTheQueueService(app);
        SalesCompany company = CompanyRepository.getInstance(app).getCompany();
        service.scanRepository.queueScan(company, AppUtils.loadUser(), "4006209000014", 2);

        // The activity is built only for its decor view, which the later text and click helpers
        // search.
        View root = Robolectric.buildActivity(ScanReportActivity.class).setup().get().getWindow().getDecorView();
        Intent online = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        app.sendBroadcast(online);
        // layOut runs on each poll so that views added after resolving get positions. The wait
        // ends once the button exists and is enabled.
        assertTrue(JobTests.texts(root), JobTests.await(() -> {
            JobTests.layOut(root);
            return JobTests.viewWithText(root, "Alle zur Inventur") != null && JobTests.viewWithText(root, "Alle zur Inventur").isEnabled();
        }));
        JobTests.clickText(root, "Alle zur Inventur");
        List<ScanQueueProductEntry>[] stored = new List[1];
        service.scanRepository.observeScanQueue(company, AppUtils.loadUser()).observeForever(list -> stored[0] = list);
        // An empty stored queue shows that the action took the single queued scan.
        assertTrue(JobTests.await(() -> stored[0] != null && stored[0].isEmpty()));

        service.scanRepository.queueScan(company, AppUtils.loadUser(), "4006209000021", 1);
        // the scan is stored in the background: back online once it is in the queue
        assertTrue(JobTests.await(() -> stored[0].stream().anyMatch(e -> "4006209000021".equals(e.getEntry().getCode()))));
        // The second broadcast resolves the queue again. The later scan 4006209000021 must remain
        // with state 1, so the earlier action did not sweep it up.
        app.sendBroadcast(online);
        assertTrue(JobTests.await(() -> stored[0] != null && stored[0].stream().anyMatch(
                e -> "4006209000021".equals(e.getEntry().getCode()) && e.getEntry().getState() == 1)));
    }

    /** Signs a customer in and binds the scanner queue service that the scan report connects to. */
    private static ScannerQueueService signInWithTheQueueService(Application app) {
        SignIn.asCustomer();
        ScannerQueueService service = Robolectric.setupService(ScannerQueueService.class);
        // Any bindService call for this component then gets this instance's binder, so the
        // activity and the test share one scanRepository.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScannerQueueService.class), service.onBind(null));
        return service;
    }
}
