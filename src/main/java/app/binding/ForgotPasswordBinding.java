/*
 * Holds the password reset views of forgot_password_main, which the caller passes in ready-made.
 * The class stores them and returns the root through getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.localization.EditTextLocalizable;
import eu.galdarex.bgrouplibrary.views.localization.ProgressButtonLocalizable;

/**
 * Binding of forgot_password_main: the e-mail field and the submit button of the password reset.
 */
public final class ForgotPasswordBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ProgressButtonLocalizable submitButton;
    @NonNull
    public final EditTextLocalizable emailInput;

    /**
     * No lookups run here. The caller supplies the e-mail field and the submit button and is
     * expected to take them from the same layout as root.
     */
    public ForgotPasswordBinding(@NonNull LinearLayout root, @NonNull ProgressButtonLocalizable submitButton, @NonNull EditTextLocalizable emailInput) {
        this.root = root;
        this.submitButton = submitButton;
        this.emailInput = emailInput;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
