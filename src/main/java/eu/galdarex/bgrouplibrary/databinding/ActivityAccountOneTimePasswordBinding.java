package eu.galdarex.bgrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import eu.galdarex.bgrouplibrary.views.password.PasswordValidationView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.galdarex.bgrouplibrary.R;

/**
 * Binding of activity_account_one_time_password: the new and confirmed password that replace a one-time password, their validation and the submit button.
 */
public final class ActivityAccountOneTimePasswordBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final EditText passwordField;

    @NonNull
    public final EditText confirmPasswordField;

    @NonNull
    public final PasswordValidationView validationView;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final FrameLayout mainFrameLayout;

    public ActivityAccountOneTimePasswordBinding(@NonNull LinearLayout root, @NonNull EditText passwordField, @NonNull EditText confirmPasswordField, @NonNull PasswordValidationView validationView, @NonNull Button submitButton, @NonNull FrameLayout mainFrameLayout) {
        this.root = root;
        this.passwordField = passwordField;
        this.confirmPasswordField = confirmPasswordField;
        this.validationView = validationView;
        this.submitButton = submitButton;
        this.mainFrameLayout = mainFrameLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    public static ActivityAccountOneTimePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.activity_account_one_time_password, null, false);
        EditText passwordField = ViewBindings.findChildViewById(rootView, R.id.passwordField);
        if (passwordField == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.passwordField));
        }
        EditText confirmPasswordField = ViewBindings.findChildViewById(rootView, R.id.confirmPasswordField);
        if (confirmPasswordField == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.confirmPasswordField));
        }
        PasswordValidationView validationView = ViewBindings.findChildViewById(rootView, R.id.validationView);
        if (validationView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.validationView));
        }
        Button submitButton = ViewBindings.findChildViewById(rootView, R.id.submitButton);
        if (submitButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.submitButton));
        }
        FrameLayout mainFrameLayout = ViewBindings.findChildViewById(rootView, R.id.mainFrameLayout);
        if (mainFrameLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.mainFrameLayout));
        }
        return new ActivityAccountOneTimePasswordBinding((LinearLayout) rootView, passwordField, confirmPasswordField, validationView, submitButton, mainFrameLayout);
    }
}
