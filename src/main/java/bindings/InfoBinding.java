/*
 * Holds the four rule rows given to its public constructor, plus an int variant, with no lookup by
 * id; getRoot returns the LinearLayout passed first. It shares its simple name with
 * binding.InfoBinding, so a file that uses both must refer to one of them by its full name.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import eu.galdarex.bgrouplibrary.views.password.PasswordValidationRow;

/**
 * Binding of password_check_view: the four rules a new password is checked against.
 */
public final class InfoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final PasswordValidationRow validationRowDigit;
    @NonNull
    public final PasswordValidationRow validationRowLength;
    @NonNull
    public final PasswordValidationRow validationRowUppercase;
    @NonNull
    public final PasswordValidationRow validationRowLowercase;
    public final int variant;

    /**
     * All four rows share one type, so the arguments must come in the order digit, length,
     * uppercase, lowercase. A swap compiles but binds the wrong row.
     */
    public InfoBinding(@NonNull LinearLayout root, @NonNull PasswordValidationRow validationRowDigit,
            @NonNull PasswordValidationRow validationRowLength, @NonNull PasswordValidationRow validationRowUppercase,
            @NonNull PasswordValidationRow validationRowLowercase, int variant) {
        this.root = root;
        this.validationRowDigit = validationRowDigit;
        this.validationRowLength = validationRowLength;
        this.validationRowUppercase = validationRowUppercase;
        this.validationRowLowercase = validationRowLowercase;
        this.variant = variant;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
