package app.tasks;

import app.common.VibrationUtils;

/**
 * Work posted to a handler. Kind 2, the one its caller uses, ends a vibration, so that
 * VibrationUtils may vibrate again.
 */
public final class SwitchingRunnable implements Runnable {
    public final int kind;

    public SwitchingRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        VibrationUtils.vibrating = false;
    }
}
