/*
 * Binds the change-password layout, which has the current password, the new password with its rule
 * display, a repeat field, a submit button and a progress view. inflate builds the tree and passes
 * it to bind, which casts the root to LinearLayout and hands it to the private constructor; the
 * constructor resolves every child by id once and keeps it in a final field. Callers then read
 * fields directly and reach the layout through getRoot.
 */
package eu.galdarex.bgrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.binding.RequiredView;
import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.password.PasswordValidationView;

/**
 * Binding of activity_account_password: the current password, the new one with its rules and its repetition, and the submit button.
 */
public final class ActivityAccountPasswordBinding implements ViewBinding {

    /** The progress view shown while the request runs. */
    public static final class Progress {
        @NonNull
        public final View view;

        /**
         * Package-private: only code in this package creates the wrapper, and the view it holds
         * never changes.
         */
        Progress(@NonNull View view) {
            this.view = view;
        }
    }

    @NonNull
    public final LinearLayout root;
    @NonNull
    public final EditText passwordField;
    @NonNull
    public final EditText newPasswordField;
    @NonNull
    public final PasswordValidationView validationView;
    @NonNull
    public final EditText confirmPasswordField;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final Progress progress;

    /**
     * Lookups run in the order the fields are declared; passwordField holds the current password
     * and newPasswordField the replacement, so swapping their ids would silently swap their roles.
     */
    private ActivityAccountPasswordBinding(@NonNull LinearLayout root) {
        this.root = root;
        passwordField = RequiredView.find(root, R.id.activity_account_password_password_field);
        newPasswordField = RequiredView.find(root, R.id.activity_account_password_new_password_field);
        validationView = RequiredView.find(root, R.id.activity_account_password_validation_view);
        confirmPasswordField = RequiredView.find(root, R.id.activity_account_password_confirm_password_field);
        submitButton = RequiredView.find(root, R.id.activity_account_password_submit_button);
        // The progress view comes back as a plain View and is kept inside Progress.
        progress = new Progress(RequiredView.find(root, R.id.activity_account_password_progress));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityAccountPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent given, the inflated root is detached and its layout_ attributes are
        // dropped until it is added somewhere.
        return bind(inflater.inflate(R.layout.activity_account_password, null, false));
    }

    @NonNull
    public static ActivityAccountPasswordBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout fails here with ClassCastException.
        return new ActivityAccountPasswordBinding((LinearLayout) rootView);
    }
}
