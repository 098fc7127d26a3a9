/*
 * Reacts to edits on the change-password form, with the mode choosing the work done after each
 * change. Mode 0 only refreshes the submit button. Mode 1 runs the validation view on the new
 * text, then compares the new-password and confirmation fields and sets or clears the mismatch
 * error. Any other mode does only that comparison before refreshing the button.
 */
package app.account;

import android.text.Editable;
import android.text.TextWatcher;

import eu.galdarex.bgrouplibrary.activities.user.AccountPasswordActivity;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

public final class AccountPasswordWatcher implements TextWatcher {
    public final AccountPasswordActivity activity;
    /**
     * 0 refreshes only the submit button, 1 validates the typed text and checks the match, and any
     * other value only checks the match.
     */
    public final int mode;

    public AccountPasswordWatcher(AccountPasswordActivity accountPasswordActivity, int mode) {
        this.mode = mode;
        this.activity = accountPasswordActivity;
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
    public final void afterTextChanged(Editable newText) {
        AccountPasswordActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                activity.updateSubmitButton();
                return;
            case 1:
                String password = String.valueOf(newText);
                activity.getBinding().validationView.validate(password);
                // The comparison uses the new-password field and reads both fields fresh from the
                // binding, so it is correct whichever field was edited. A null error clears an
                // earlier mismatch message, and equal empty texts count as a match.
                activity.getBinding().confirmPasswordField.setError(!String.valueOf(activity.getBinding().newPasswordField.getText()).equals(String.valueOf(activity.getBinding().confirmPasswordField.getText())) ? LocalizationManager.localize("password_validation_does_not_match").toString() : null);
                activity.updateSubmitButton();
                activity.updateSubmitButton();
                return;
            default:
                activity.getBinding().confirmPasswordField.setError(!String.valueOf(activity.getBinding().newPasswordField.getText()).equals(String.valueOf(activity.getBinding().confirmPasswordField.getText())) ? LocalizationManager.localize("password_validation_does_not_match").toString() : null);
                activity.updateSubmitButton();
                return;
        }
    }
}
