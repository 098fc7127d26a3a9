/*
 * Handles the login API outcome for a LoginFragment. On error, the error list is reduced to one
 * error and passed to the fragment's error handling with a retry action and a dismiss handler;
 * then the button is reset and the pending receiver dropped. Before a successful response it marks
 * the button as done and posts a switch step to the main thread after 1.5 seconds. It also
 * forwards the event once to any pending receiver and logs a login event with a hashed user id to
 * Firebase Analytics.
 */
package eu.galdarex.bgrouplibrary.fragments.login;

import app.util.AppUtils;

import app.cart.checkout.TrackingProductMapper;

import app.ui3.DismissDialogListener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.hybris.mobile.lib.http.error.ErrorList;

import eu.galdarex.bgrouplibrary.tools.FirebaseTracking;

import app.common.FragmentErrorReceiver;

import app.dialog.DialogActionListener;

import app.checkout.SwitchRunnable;

import api.ApiResult;

public final class LoginResponseCallback extends FragmentErrorReceiver {

    public final LoginFragment fragment;
    public final DialogActionListener loginRequest;
    public final DismissDialogListener resultHandler;

    public LoginResponseCallback(LoginFragment fragment, String request, String errorCode, String errorMessage) {
        this.fragment = fragment;
        this.loginRequest = new DialogActionListener(this, request, errorCode, errorMessage, 0);
        this.resultHandler = new DismissDialogListener(1);
    }

    @Override
    public final Fragment getFragment() {
        return fragment;
    }

    @Override
    public final void onResponseReceived(ApiResult apiResult) {
        // NOP
    }

    @Override
    public final void onErrorHandled(ApiResult input) {
        com.hybris.mobile.lib.http.error.Error error =
                com.hybris.mobile.lib.http.utils.a_2.p((ErrorList)input.body);
        fragment.errorHandling(error, resultHandler, loginRequest);
        fragment.loginButtonLogin.setProgress(0);
        // Cleared so that a later success does not forward to a receiver left from the failed
        // attempt.
        fragment.saferResponseReceiver = null;
    }

    @Override
    public final void onBeforeResponse() {
        fragment.loginButtonLogin.setProgress(100);
        // 1500L is in milliseconds, so the button shows its finished state for 1.5 seconds before
        // the switch step runs.
        new Handler(Looper.getMainLooper())
                .postDelayed(
                        new SwitchRunnable(fragment, 5), 1500L);
        if (fragment.saferResponseReceiver != null) {
            // Forwarded at most once, because the receiver is nulled right after the call.
            fragment.saferResponseReceiver.onBeforeResponse();
            fragment.saferResponseReceiver = null;
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseTracking.firebaseAnalytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("login", new Bundle());
            FirebaseAnalytics userIdAnalytics = FirebaseTracking.firebaseAnalytics;
            String userId = TrackingProductMapper.getHashedUserId(AppUtils.loadUser());
            userIdAnalytics.setUserId(userId);
        }
    }
}
