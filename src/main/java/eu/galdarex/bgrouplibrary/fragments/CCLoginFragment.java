/*
 * Shows a login dialog with no title bar, holding customer ID, email, employee ID and password
 * fields. A login click checks the email and password. If both pass, it builds a login query and
 * hands it to the shared REST client together with response callbacks. onCreateView looks up the
 * views and doViewBinding copies them into fields. unDoViewBinding clears them in onDestroy, so
 * the view fields are usable only between those two calls. The static forward methods give code
 * outside the class a way into the private click and dialog-closing logic.
 */
package eu.galdarex.bgrouplibrary.fragments;

import app.util.AppUtils;

import binding.CCLoginBinding;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Locale;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.appcompat.AlertDialogBuilder;
import app.common.BaseResponseReceiver;
import app.common.MainApplication;
import app.common.ValidationConstants;
import app.consent.ui.ClickDispatcher;
import app.scanner.ScanResponseCallback;
import app.scope.MultiDelegate;
import app.ui3.LoginDialogClickListener;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.LoginActivity;
import eu.galdarex.bgrouplibrary.data.query.QueryCCLogin;
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.localization.EditTextLocalizable;
import eu.galdarex.bgrouplibrary.views.localization.ProgressButtonLocalizable;

public class CCLoginFragment extends DialogFragment {
    /**
     * Assigned from the binding in doViewBinding and reset to null in onDestroy. Reading it
     * outside that window gives null.
     */
    public ProgressButtonLocalizable loginButtonLogin;
    private EditTextLocalizable etCustomerId;
    private EditTextLocalizable etEmail;
    private EditTextLocalizable etEmployeeId;
    private EditTextLocalizable etEmployeePassword;
    private CCLoginBinding fragmentBinding;
    public BaseResponseReceiver saferResponseReceiver;

    // Entry points used by the external click listener classes
    public static void forwardLoginClick(CCLoginFragment fragment, View view) {
        // Static bridge to the private onLoginClick. The view is passed through as received.
        fragment.onLoginClick(view);
    }

    public static void forwardErrorCancel(DialogInterface.OnClickListener onClickListener, DialogInterface dialogInterface, int i) {
        // Cancels the dialog before notifying, and notifies only when a listener is given.
        cancelAndNotify(onClickListener, dialogInterface, i);
    }

    public static void forwardErrorDismiss(DialogInterface.OnClickListener onClickListener, DialogInterface dialogInterface, int i) {
        // Dismisses rather than cancels, then always calls the listener, so callers must pass a
        // non-null one.
        dismissAndNotify(onClickListener, dialogInterface, i);
    }

    private void onLoginClick(View view) {
        // Only email and password are checked. Employee ID and customer ID go to signIn exactly as
        // typed, even when empty.
        if (validateInputFields()) {
            signIn(this.etEmail.getText().toString(), this.etEmployeeId.getText().toString(), this.etEmployeePassword.getText().toString(), this.etCustomerId.getText().toString());
        }
    }

    private boolean validateInputFields() {
        // both checks run so that every invalid field shows its error
        boolean validateEmailAddress = validateEmailAddress(this.etEmail);
        boolean validatePassword = validatePassword(this.etEmployeePassword.getText());
        return validateEmailAddress && validatePassword;
    }

    public boolean validateEmailAddress(EditText editText) {
        // matches() requires the whole text to fit the pattern, not just a part of it. On failure
        // the localized error is set on the field passed in, which need not be the email field.
        boolean matches = ValidationConstants.EMAIL_PATTERN.matcher(editText.getText()).matches();
        if (!matches) {
            editText.setError(LocalizationManager.localize("login_error_username").toString());
        }
        return matches;
    }

    private boolean validatePassword(CharSequence charSequence) {
        // Only null or an empty string fails. A password of two spaces, for example, gives "  "
        // and passes.
        boolean z = (charSequence == null || "".equals(charSequence.toString())) ? false : true;
        if (!z) {
            this.etEmployeePassword.setError(LocalizationManager.localize("login_error_password").toString());
        }
        return z;
    }

    private static void cancelAndNotify(DialogInterface.OnClickListener onClickListener, DialogInterface dialogInterface, int i) {
        // cancel() also fires any cancel listener the dialog has, then closes it; after that the
        // caller's listener, if any, runs.
        dialogInterface.cancel();
        if (onClickListener != null) {
            onClickListener.onClick(dialogInterface, i);
        }
    }

    private static void dismissAndNotify(DialogInterface.OnClickListener onClickListener, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        onClickListener.onClick(dialogInterface, i);
    }

    public final void hideDialog() {
        // Does nothing when the fragment has no dialog, for example before onCreateDialog has run.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        // dialog without title bar
        onCreateDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return onCreateDialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent; DialogFragment places the root in the dialog later.
        View inflate = layoutInflater.inflate(R.layout.fragmnet_cc_login, (ViewGroup) null, false);
        // i always holds the ID being looked up, so the exception below names the first view that
        // is missing. For example, if emailView is absent, the message names emailView.
        int i = R.id.customerIdView;
        EditTextLocalizable editTextLocalizable = (EditTextLocalizable) AppUtils.findViewByIdRecursive(inflate, R.id.customerIdView);
        if (editTextLocalizable != null) {
            i = R.id.emailView;
            EditTextLocalizable editTextLocalizable2 = (EditTextLocalizable) AppUtils.findViewByIdRecursive(inflate, R.id.emailView);
            if (editTextLocalizable2 != null) {
                i = R.id.employeeIdView;
                EditTextLocalizable editTextLocalizable3 = (EditTextLocalizable) AppUtils.findViewByIdRecursive(inflate, R.id.employeeIdView);
                if (editTextLocalizable3 != null) {
                    i = R.id.employeePasswordView;
                    EditTextLocalizable editTextLocalizable4 = (EditTextLocalizable) AppUtils.findViewByIdRecursive(inflate, R.id.employeePasswordView);
                    if (editTextLocalizable4 != null) {
                        i = R.id.loginButton;
                        ProgressButtonLocalizable progressButtonLocalizable = (ProgressButtonLocalizable) AppUtils.findViewByIdRecursive(inflate, R.id.loginButton);
                        if (progressButtonLocalizable != null) {
                            i = R.id.registerButton;
                            // registerButton must be present in the layout, but it is not kept in
                            // the binding.
                            TextViewFont textViewFont = (TextViewFont) AppUtils.findViewByIdRecursive(inflate, R.id.registerButton);
                            if (textViewFont != null) {
                                this.fragmentBinding = new CCLoginBinding((LinearLayout) inflate, editTextLocalizable, editTextLocalizable2, editTextLocalizable3, editTextLocalizable4, progressButtonLocalizable);
                                // Must come before the listener is set on the next line, because
                                // loginButtonLogin is filled only here.
                                doViewBinding();
                                this.loginButtonLogin.setOnClickListener(new ClickDispatcher(this, 14));
                                return this.fragmentBinding.root;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Destroying this dialog also finishes a hosting LoginActivity, unless a configuration change
     * is under way, so closing the dialog leaves that screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unDoViewBinding();
        if (getActivity() instanceof LoginActivity && !getActivity().isChangingConfigurations()) {
            getActivity().finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Screen tracking needs the hosting activity, so it is skipped while the fragment is
        // detached.
        if (getActivity() != null) {
            FirebaseTracking.setScreenFromResource(getContext(), getActivity(), R.string.analytics_screen_login);
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // skip when a fragment with this tag is already shown
        Fragment findFragmentByTag = fragmentManager.findFragmentByTag(tag);
        // A fragment that still holds the tag but is no longer added does not block a new show.
        if (findFragmentByTag == null || !findFragmentByTag.isAdded()) {
            super.show(fragmentManager, tag);
        }
    }

    private void doViewBinding() {
        this.etEmail = this.fragmentBinding.emailView;
        this.etEmployeeId = this.fragmentBinding.employeeIdView;
        this.etEmployeePassword = this.fragmentBinding.employeePasswordView;
        this.etCustomerId = this.fragmentBinding.customerIdView;
        this.loginButtonLogin = this.fragmentBinding.loginButton;
    }

    private void unDoViewBinding() {
        // After this, onLoginClick, validateInputFields and the validators have no views to read,
        // so they must not run after onDestroy.
        this.etEmail = null;
        this.etEmployeeId = null;
        this.etEmployeePassword = null;
        this.etCustomerId = null;
        this.loginButtonLogin = null;
        this.fragmentBinding = null;
    }

    public void showErrorDialog(String message, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2) {
        // Uses no title and the default button labels. The positive button appears only when the
        // first listener is non-null.
        showErrorDialog(null, message, onClickListener, null, onClickListener2, null);
    }

    public void showErrorDialog(String title, String message, DialogInterface.OnClickListener onClickListener, String positiveText, DialogInterface.OnClickListener onClickListener2, String negativeText) {
        FragmentActivity activity = getActivity();
        // When the fragment is detached, the error is dropped without showing anything.
        if (activity == null || !isAdded()) {
            return;
        }
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity, R.style.DialogTheme);
        if (title != null) {
            alertDialogBuilder.setTitle(title);
        }
        // The message is written straight into the builder's params instead of through a setter.
        alertDialogBuilder.params.message = message;
        if (onClickListener != null) {
            // The positive label falls back to the localized "common_retry" text.
            if (positiveText == null) {
                positiveText = LocalizationManager.localize("common_retry").toString();
            }
            alertDialogBuilder.setPositiveButton(positiveText, new LoginDialogClickListener(0, onClickListener));
        }
        // The negative button is always added, with "common_cancel" as the default label, even
        // when onClickListener2 is null.
        alertDialogBuilder.setNegativeButton(negativeText == null ? LocalizationManager.localize("common_cancel").toString() : negativeText, new LoginDialogClickListener(1, onClickListener2));
        alertDialogBuilder.create().show();
    }

    public void signIn(String email, String employeeId, String employeePassword, String customerId) {
        QueryCCLogin queryCCLogin = new QueryCCLogin();
        // Lowercasing with Locale.ROOT keeps the device locale's casing rules out of the result,
        // so "ABC" always becomes "abc". The callback still receives the email as typed.
        queryCCLogin.setEmail(email.toLowerCase(Locale.ROOT));
        queryCCLogin.setEmployeeId(employeeId);
        queryCCLogin.setEmployeePassword(employeePassword);
        queryCCLogin.setCustomerId(customerId);
        // getActivity() must be non-null, so this is only called while the fragment is attached.
        // The callback receives all four raw values.
        MainApplication.restClient.login(getActivity().getApplicationContext(), new ScanResponseCallback(this, email, employeeId, employeePassword, customerId), null, queryCCLogin, new MultiDelegate(this, 23));
    }
}
