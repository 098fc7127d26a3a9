/*
 * Forwards fingerprint authentication events from the platform FingerprintManager to a
 * MultiCallbackHandler, turning each outcome into a numeric error type plus message. On success it
 * vibrates once and closes the PIN screen with an OK result. The public listener field must be set
 * before any callback fires.
 */
package app.auth;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import app.common.VibrationUtils;
import app.bgroup.delegates.MultiCallbackHandler;

import eu.galdarex.bgrouplibrary.activities.PinActivity;

public final class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {

    public MultiCallbackHandler listener;
    public CancellationSignal cancellationSignal;

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        // Cancellation is reported as type 4 and every other error code as type 1, so
        // FINGERPRINT_ERROR_CANCELED gives 4 and any other code gives 1.
        int type = errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED ? 4 : 1;
        listener.showAuthError(type, errString.toString());
    }

    @Override
    public final void onAuthenticationFailed() {
        listener.showAuthError(3, null);
    }

    @Override
    public final void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        listener.showAuthError(2, helpString.toString());
    }

    @Override
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // The cast requires the listener's target to be a PinActivity; any other target throws
        // ClassCastException before the vibration or the result.
        PinActivity activity = (PinActivity) listener.target;
        VibrationUtils.vibrateOnce(activity);
        activity.setResult(
            PinActivity.RESULT_OK,
            activity.createResultIntent()
        );
        activity.finish();
    }
}
