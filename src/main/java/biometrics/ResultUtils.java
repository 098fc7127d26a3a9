package biometrics;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

/**
 * Whether the device can confirm the user by fingerprint: a fingerprint reader is there and at
 * least one finger is enrolled.
 */
public final class ResultUtils {
    private ResultUtils() {
    }

    public static boolean isFingerprintSupported(Context context) {
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }
}
