/*
 * A plain holder. The public constructor stores the six views it is handed and does no lookup or
 * inflation, so whatever views the caller passes are the ones exposed. getRoot returns the
 * LinearLayout passed first.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.localization.EditTextLocalizable;
import eu.galdarex.bgrouplibrary.views.localization.ProgressButtonLocalizable;

/**
 * Binding of the employee login: customer, e-mail, employee id and password fields and the login button.
 */
public final class CCLoginBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final EditTextLocalizable customerIdView;
    @NonNull
    public final EditTextLocalizable emailView;
    @NonNull
    public final EditTextLocalizable employeeIdView;
    @NonNull
    public final EditTextLocalizable employeePasswordView;
    @NonNull
    public final ProgressButtonLocalizable loginButton;

    /**
     * The argument order follows the field order: root, customer id, e-mail, employee id,
     * password, login button. The four text fields share one type, so swapping two of them
     * compiles but binds the wrong view.
     */
    public CCLoginBinding(@NonNull LinearLayout root, @NonNull EditTextLocalizable customerIdView, @NonNull EditTextLocalizable emailView, @NonNull EditTextLocalizable employeeIdView, @NonNull EditTextLocalizable employeePasswordView, @NonNull ProgressButtonLocalizable loginButton) {
        this.root = root;
        this.customerIdView = customerIdView;
        this.emailView = emailView;
        this.employeeIdView = employeeIdView;
        this.employeePasswordView = employeePasswordView;
        this.loginButton = loginButton;
    }

    /**
     * The root as given to the constructor.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
