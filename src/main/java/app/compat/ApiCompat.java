package app.compat;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.graphics.Insets;
import android.os.ext.SdkExtensions;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

import java.util.List;

// Thin wrappers around newer platform APIs.
public abstract class ApiCompat {

    // Returns the version of the AdServices SDK extension.
    public static int getAdServicesExtensionVersion() {
        // The argument is an extension id, not an API level. SdkExtensions only exists from API
        // 30, so check the platform level before calling this.
        return SdkExtensions.getExtensionVersion(1_000_000);
    }

    // Creates the lower and upper bounds of an insets animation.
    public static WindowInsetsAnimation.Bounds newBounds(Insets lower, Insets upper) {
        return new WindowInsetsAnimation.Bounds(lower, upper);
    }

    // Constructs a window insets animation.
    public static WindowInsetsAnimation newAnimation(int type, Interpolator interpolator, long durationMs) {
        // WindowInsetsAnimation can only be constructed from API 30 onward.
        return new WindowInsetsAnimation(type, interpolator, durationMs);
    }

    // Fetches the recorded process exit reasons without a pid filter or limit.
    public static List getHistoricalExitReasons(ActivityManager activityManager) {
        // A null package, pid 0 and limit 0 return every recorded exit of the caller's own
        // package.
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static void noOp() {
    }

    public static void logExitInfo(ApplicationExitInfo info) {
        info.toString();
    }

    // Reads the SDK extension version for Android R.
    public static int getSdkExtensionVersionR() {
        // Extension 30 is the one reported on Android R.
        return SdkExtensions.getExtensionVersion(30);
    }
}
