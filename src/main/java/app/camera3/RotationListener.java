/*
 * Watches device orientation and, when the display rotation differs from the one last recorded in
 * the tracker, stores the new value and posts a delayed task to the barcode view's state handler.
 */
package app.camera3;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.journeyapps.barcodescanner.BarcodeView;

import privacy.CcpaConfig;

import rotation.RotationTracker;

public final class RotationListener extends OrientationEventListener {
    public final RotationTracker owner;

    public RotationListener(RotationTracker callback, Context context) {
        // Rate 3 is SensorManager.SENSOR_DELAY_NORMAL.
        super(context, 3);
        this.owner = callback;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        RotationTracker captureActivity = this.owner;
        WindowManager wm = (WindowManager) captureActivity.windowManager;
        CcpaConfig config = (CcpaConfig) captureActivity.callback;
        // Events are ignored until both the window manager and the callback are set on the
        // tracker.
        if (wm != null && config != null) {
            int newRotation = wm.getDefaultDisplay().getRotation();
            // Orientation events arrive for small angle changes, so this comparison limits the
            // work to real changes in display rotation.
            if (newRotation != captureActivity.lastRotation) {
                captureActivity.lastRotation = newRotation;
                ((BarcodeView) config.target).stateHandler.postDelayed(new tasks.IndexedRunnable(config, 7), 250);
            }
        }
    }
}
