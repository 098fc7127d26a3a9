/*
 * Holds the login form's views for a screen that finds them itself. The constructor takes the root
 * LinearLayout and nine child views and keeps each one, and getRoot hands back the root. Unlike
 * the other bindings here, it has no inflate or bind method and never calls RequiredView.find.
 * Nothing here checks that a view is present or sits below the root, so the caller owns those
 * lookups.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.TextViewFont;
import eu.galdarex.bgrouplibrary.views.localization.EditTextLocalizable;
import eu.galdarex.bgrouplibrary.views.localization.ProgressButtonLocalizable;

/**
 * Binding of login_fragment: the login and register buttons, the user name, password, customer id
 * and sales rep fields, and the forgot-password, skip and show-customer-id texts.
 */
public final class LoginFragmentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ProgressButtonLocalizable loginButtonLogin;
    @NonNull
    public final ProgressButtonLocalizable loginButtonRegister;
    @NonNull
    public final TextViewFont buttonShowCustomerId;
    @NonNull
    public final EditTextLocalizable viewCustomerId;
    @NonNull
    public final TextViewFont forgotPassword;
    @NonNull
    public final EditTextLocalizable password;
    @NonNull
    public final EditTextLocalizable username;
    @NonNull
    public final TextViewFont loginSkip;
    @NonNull
    public final EditTextLocalizable tssSalesRepAbbreviation;

    public LoginFragmentBinding(@NonNull LinearLayout root, @NonNull ProgressButtonLocalizable loginButtonLogin,
            @NonNull ProgressButtonLocalizable loginButtonRegister, @NonNull TextViewFont buttonShowCustomerId,
            @NonNull EditTextLocalizable viewCustomerId, @NonNull TextViewFont forgotPassword,
            @NonNull EditTextLocalizable password, @NonNull EditTextLocalizable username, @NonNull TextViewFont loginSkip,
            @NonNull EditTextLocalizable tssSalesRepAbbreviation) {
        this.root = root;
        this.loginButtonLogin = loginButtonLogin;
        this.loginButtonRegister = loginButtonRegister;
        this.buttonShowCustomerId = buttonShowCustomerId;
        this.viewCustomerId = viewCustomerId;
        this.forgotPassword = forgotPassword;
        this.password = password;
        this.username = username;
        this.loginSkip = loginSkip;
        this.tssSalesRepAbbreviation = tssSalesRepAbbreviation;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
