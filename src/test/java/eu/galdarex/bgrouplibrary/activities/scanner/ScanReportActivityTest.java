package eu.galdarex.bgrouplibrary.activities.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppUtils;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.fragments.scanreport.ScannerQueueFragment;
import eu.galdarex.bgrouplibrary.repository.CompanyRepository;
import eu.galdarex.bgrouplibrary.service.ScannerQueueService;

@RunWith(RobolectricTestRunner.class)
public class ScanReportActivityTest {
    @Test
    public void anOfflineScanWaitsInTheQueue() {
        SignIn.asCustomer();
        Application app = RuntimeEnvironment.getApplication();
        ScannerQueueService service = Robolectric.setupService(ScannerQueueService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScannerQueueService.class), service.onBind(null));
        service.scanRepository.queueScan(CompanyRepository.getInstance(app).getCompany(), AppUtils.loadUser(), "4006209000014", 2);

        ScanReportActivity activity = Robolectric.buildActivity(ScanReportActivity.class).setup().get();

        SignIn.await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(
                f -> f instanceof ScannerQueueFragment && ((ScannerQueueFragment) f).isOfflineScanListNotEmpty()));
    }
}
