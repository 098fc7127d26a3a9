package eu.galdarex.bgrouplibrary.activities.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity;
import eu.galdarex.bgrouplibrary.fragments.login.SignIn;
import eu.galdarex.bgrouplibrary.fragments.scanner.InfoAndOrderScanFragment;
import eu.galdarex.bgrouplibrary.service.ScannerQueueService;

@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {
    @Test
    public void aScannedBarcodeOpensItsProduct() throws Exception {
        SignIn.asCustomer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScannerQueueService.class),
                Robolectric.setupService(ScannerQueueService.class).onBind(null));
        ScannerActivity activity = Robolectric.buildActivity(ScannerActivity.class,
                new Intent(app, ScannerActivity.class).putExtra("SCANNING_MODE", 0)).setup().get();
        InfoAndOrderScanFragment scanner = (InfoAndOrderScanFragment) activity.getSupportFragmentManager()
                .findFragmentById(eu.galdarex.bgrouplibrary.R.id.container);
        scanner.getButton().findViewById(eu.galdarex.bgrouplibrary.R.id.image_badge)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));

        ProcessCameraProvider.getInstance(app).get().showFrame(barcode("4006209000014"), 0);

        boolean[] opened = {false};
        SignIn.await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            opened[0] |= next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(ProductDetailsActivity.class.getName());
            return opened[0];
        });
    }

    private static Bitmap barcode(String ean) throws Exception {
        BitMatrix bars = new EAN13Writer().encode(ean, BarcodeFormat.EAN_13, 400, 160);
        Bitmap picture = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) {
                picture.setPixel(x, y, bars.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return picture;
    }
}
