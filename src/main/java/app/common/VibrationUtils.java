/*
 * Checks whether a context can still be used, and vibrates the device once for 255 ms. Requests
 * that arrive while the static vibrating flag is set are ignored. resetRunnable is posted on the
 * shared handler with the same delay, so it runs when the vibration ends.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;

import app.tasks.SwitchingRunnable;

public abstract class VibrationUtils {
    public static final Handler handler = new Handler();
    public static final SwitchingRunnable resetRunnable = new SwitchingRunnable(2);
    public static boolean vibrating;

    /**
     * Null is not alive; an activity is alive only while it is neither destroyed nor finishing;
     * any other context counts as alive.
     */
    public static boolean isContextAlive(Context context) {
        boolean alive = false;
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                alive = true;
            }
            return alive;
        }
        return true;
    }

    public static void vibrateOnce(Context context) {
        if (context != null) {
            Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
            if (!vibrating && vibrator != null && vibrator.hasVibrator()) {
                vibrating = true;
                long duration = 255;
                // -1 is VibrationEffect.DEFAULT_AMPLITUDE, so the device's default strength is
                // used.
                vibrator.vibrate(VibrationEffect.createOneShot(duration, -1));
                handler.postDelayed(resetRunnable, duration);
            }
        }
    }
}
