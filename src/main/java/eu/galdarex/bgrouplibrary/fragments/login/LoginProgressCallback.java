/*
 * Follows the login request's progress. When the request starts, the login button switches to an
 * indeterminate progress state, and the keyboard is hidden if the host is a BaseActivity. The
 * finished and completed events do nothing.
 */
package eu.galdarex.bgrouplibrary.fragments.login;

import androidx.fragment.app.FragmentActivity;

import app.request.PasswordRequestListener;

import eu.galdarex.bgrouplibrary.activities.BaseActivity;

public final class LoginProgressCallback implements PasswordRequestListener {

    public final LoginFragment fragment;

    public LoginProgressCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestStarted() {
        // The button is null-checked on its own, so the keyboard is still hidden when the button
        // is absent.
        if (fragment.loginButtonLogin != null) {
            fragment.loginButtonLogin.setIndeterminateProgressMode(true);
            fragment.loginButtonLogin.setProgress(1);
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity base = (BaseActivity) activity;
            base.hideKeyboard(fragment.getView());
        }
    }

    @Override
    public final void onRequestFinished() {
        // NOP
    }

    @Override
    public final void onRequestCompleted(boolean visible) {
        // NOP
    }


}
