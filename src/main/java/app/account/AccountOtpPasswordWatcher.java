/*
 * Keeps the one-time-password form in step with typing: each watcher is attached to one field, and
 * its mode picks what runs after the text changes. Mode 0 runs the validation view on the new
 * text, then compares the password and confirmation fields and sets or clears the mismatch error
 * on the confirmation field. Any other mode does only that comparison. Both paths end by asking
 * the activity to refresh its submit button, so the button reflects the latest state of the form.
 */
package app.account;

import android.text.Editable;
import android.text.TextWatcher;

import eu.galdarex.bgrouplibrary.activities.user.AccountOneTimePasswordActivity;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

public final class AccountOtpPasswordWatcher implements TextWatcher {
    public final AccountOneTimePasswordActivity activity;
    /**
     * Chooses the branch in afterTextChanged: 0 checks the typed text and the match, any other
     * value checks only the match.
     */
    public final int mode;

    public AccountOtpPasswordWatcher(AccountOneTimePasswordActivity accountOneTimePasswordActivity, int mode) {
        this.mode = mode;
        this.activity = accountOneTimePasswordActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        int mode = this.mode;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int mode = this.mode;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        AccountOneTimePasswordActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                String password = String.valueOf(editable);
                activity.getBinding().validationView.validate(password);
                // Both texts are read from the binding rather than from editable, so the result
                // holds whichever field changed. A null error clears an earlier message, and two
                // empty fields count as a match; "abc" against "abd" sets the localized mismatch
                // text.
                activity.getBinding().confirmPasswordField.setError(!String.valueOf(activity.getBinding().passwordField.getText()).equals(String.valueOf(activity.getBinding().confirmPasswordField.getText())) ? LocalizationManager.localize("password_validation_does_not_match").toString() : null);
                activity.updateSubmitButton();
                activity.updateSubmitButton();
                return;
            default:
                activity.getBinding().confirmPasswordField.setError(!String.valueOf(activity.getBinding().passwordField.getText()).equals(String.valueOf(activity.getBinding().confirmPasswordField.getText())) ? LocalizationManager.localize("password_validation_does_not_match").toString() : null);
                activity.updateSubmitButton();
                return;
        }
    }
}
